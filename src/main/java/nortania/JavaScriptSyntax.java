/*
 * Supplies highlighting for JavaScript and TypeScript, including tsx files: createLexer wraps the
 * stream in a new JavaScriptLexer, and styleToken paints tokens by numeric type, with several
 * styles drawn from two or more token types.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class JavaScriptSyntax extends SyntaxLanguage {
    public JavaScriptSyntax() {
        super("JavaScript/TypeScript");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("javascript", "js", "ts", "tsx");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new JavaScriptLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // STRING alone covers five types and COMMENT covers four. Types 8, 9, 21 and 22 have no
        // case and stay unpainted.
        switch (token.getType()) {
            case 4, 17 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 18, 6 -> output.paint(token, TokenStyle.KEYWORD);
            case 19, 7 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 1, 2, 12, 14, 16 -> output.paint(token, TokenStyle.STRING);
            case 20, 3 -> output.paint(token, TokenStyle.LITERAL);
            case 10, 11, 23, 24 -> output.paint(token, TokenStyle.COMMENT);
            case 5 -> output.paint(token, TokenStyle.TYPE);
            case 13, 15 -> output.paint(token, TokenStyle.TAG);
        }
    }
}
