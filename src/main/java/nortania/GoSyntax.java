/*
 * Supplies highlighting for Go sources: createLexer wraps the stream in a new GoLexer, and
 * styleToken looks up each token's numeric type and paints its characters in the StyledText2 with
 * the matching TokenStyle.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class GoSyntax extends SyntaxLanguage {
    public GoSyntax() {
        super("Go");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("go");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new GoLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Types 7 and 8 have no case and are skipped. Types 9 and 10 both map to COMMENT.
        switch (token.getType()) {
            case 3 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 5 -> output.paint(token, TokenStyle.KEYWORD);
            case 4 -> output.paint(token, TokenStyle.TYPE);
            case 6 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 1 -> output.paint(token, TokenStyle.STRING);
            case 2 -> output.paint(token, TokenStyle.LITERAL);
            case 9, 10 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
