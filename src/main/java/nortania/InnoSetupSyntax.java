/*
 * Supplies highlighting for InnoSetup iss scripts by wrapping each stream in a new InnoSetupLexer
 * and painting tokens in the StyledText2 according to their numeric type.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class InnoSetupSyntax extends SyntaxLanguage {
    public InnoSetupSyntax() {
        super("InnoSetup");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("iss");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new InnoSetupLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Six of the seven styles here cover two token types each. Types 7, 8, 12 and 14 have no
        // case and are left as they are.
        switch (token.getType()) {
            case 5, 16 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 6, 13 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 10 -> output.paint(token, TokenStyle.KEYWORD);
            case 3, 15 -> output.paint(token, TokenStyle.STRING);
            case 4, 17 -> output.paint(token, TokenStyle.LITERAL);
            case 1, 2 -> output.paint(token, TokenStyle.PRAGMA);
            case 9, 11 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
