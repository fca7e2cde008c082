/*
 * Supplies highlighting for Crystal cr files: createLexer wraps the stream in a new CrystalLexer,
 * and styleToken maps each numeric token type to a TokenStyle and paints that token's span in the
 * StyledText2.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class CrystalSyntax extends SyntaxLanguage {
    public CrystalSyntax() {
        super("Crystal");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("cr");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new CrystalLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Types 1 and 2, and any type above 9, have no case and stay unpainted. TAG is used for
        // type 9.
        switch (token.getType()) {
            case 6 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 7 -> output.paint(token, TokenStyle.KEYWORD);
            case 8 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 9 -> output.paint(token, TokenStyle.TAG);
            case 4 -> output.paint(token, TokenStyle.STRING);
            case 5 -> output.paint(token, TokenStyle.LITERAL);
            case 3 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
