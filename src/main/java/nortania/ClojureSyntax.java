/*
 * Supplies highlighting for Clojure clj files by creating a ClojureLexer per stream and painting
 * each token's characters in the StyledText2 with a style chosen from its numeric type.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class ClojureSyntax extends SyntaxLanguage {
    public ClojureSyntax() {
        super("Clojure");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("clj");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new ClojureLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Only five token types are mapped, with type 1 as COMMENT. Every other type stays
        // unpainted.
        switch (token.getType()) {
            case 4 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 5 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 2 -> output.paint(token, TokenStyle.STRING);
            case 3 -> output.paint(token, TokenStyle.LITERAL);
            case 1 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
