/*
 * Supplies highlighting for Embedded Ruby templates with the erb extension, using an ErbLexer
 * whose token types reach at least 40 and are sorted here into eight style groups.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class ErbSyntax extends SyntaxLanguage {
    public ErbSyntax() {
        super("Embedded Ruby Template");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("erb");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new ErbLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Each case line groups several token types under one style. Some types, among them 8, 11
        // and 15, have no case and keep their prior style.
        switch (token.getType()) {
            case 7, 21, 26, 33, 39 -> output.paint(token, TokenStyle.PLAIN_TEXT);
            case 1, 2, 3, 5, 10, 20, 22, 29, 36 -> output.paint(token, TokenStyle.TAG);
            case 6, 12, 14, 16, 24, 31, 38 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 23, 30, 37 -> output.paint(token, TokenStyle.STRING);
            case 4 -> output.paint(token, TokenStyle.COMMENT);
            case 9, 40 -> output.paint(token, TokenStyle.LITERAL);
            case 13 -> output.paint(token, TokenStyle.ATTRIB_NAME);
            case 17, 18 -> output.paint(token, TokenStyle.ATTRIB_VALUE);
        }
    }
}
