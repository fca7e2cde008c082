/*
 * Supplies highlighting for HTML and XHTML files: createLexer builds a new HtmlLexer over the
 * stream, and styleToken sorts its numeric token types into eleven style groups, painting each
 * token's character span into the StyledText2.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class HtmlSyntax extends SyntaxLanguage {
    public HtmlSyntax() {
        super("HTML");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("htm", "html", "xhtml");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new HtmlLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Types 6, 9, 13 and 17 have no case, so tokens of those types keep their earlier style.
        // The case numbers must track the lexer's own token numbering.
        switch (token.getType()) {
            case 2, 27, 28 -> output.paint(token, TokenStyle.COMMENT);
            case 3, 4, 10, 12, 14, 20, 23 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 1, 8, 18 -> output.paint(token, TokenStyle.TAG);
            case 25 -> output.paint(token, TokenStyle.KEYWORD);
            case 26 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 5, 19 -> output.paint(token, TokenStyle.PLAIN_TEXT);
            case 21 -> output.paint(token, TokenStyle.STRING);
            case 7, 22 -> output.paint(token, TokenStyle.LITERAL);
            case 11 -> output.paint(token, TokenStyle.ATTRIB_NAME);
            case 15, 16 -> output.paint(token, TokenStyle.ATTRIB_VALUE);
            case 24 -> output.paint(token, TokenStyle.TYPE);
        }
    }
}
