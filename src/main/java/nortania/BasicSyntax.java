/*
 * Supplies highlighting for the language labeled Basic: four extensions map to it, each
 * createLexer call wraps the given stream in a fresh BasicLexer, and styleToken paints each lexed
 * token into the StyledText2 by its numeric type.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class BasicSyntax extends SyntaxLanguage {
    public BasicSyntax() {
        super("Basic");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("basic", "cbm", "vb", "vbs");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new BasicLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Types 1 and 2 get separate styles here, STRING and LITERAL. Unlisted types are skipped
        // and keep their prior style.
        switch (token.getType()) {
            case 3 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 4 -> output.paint(token, TokenStyle.KEYWORD);
            case 5 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 1 -> output.paint(token, TokenStyle.STRING);
            case 2 -> output.paint(token, TokenStyle.LITERAL);
            case 8 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
