/*
 * Supplies highlighting for CSS, claimed for the css, css-kw and css-str extensions alike, by
 * running a new CssLexer over each stream and painting its tokens by numeric type.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class CssSyntax extends SyntaxLanguage {
    public CssSyntax() {
        super("CSS");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("css", "css-kw", "css-str");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new CssLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Types 6 and 7 have no case, so their characters keep their previous style.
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
