/*
 * Describes the ANTLR4 grammar language for highlighting: it names the language, claims the g4
 * extension, builds an ANTLR4Lexer over a given character stream, and maps the token types that
 * lexer emits to TokenStyle values painted into a StyledText2.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class ANTLR4Syntax extends SyntaxLanguage {
    public ANTLR4Syntax() {
        super("ANTLR4");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("g4");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new ANTLR4Lexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Cases are the lexer's numeric token type ids. Any type without a case, such as 6 or 7,
        // leaves its characters' style untouched.
        switch (token.getType()) {
            case 3 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 4 -> output.paint(token, TokenStyle.KEYWORD);
            case 5 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 1, 2 -> output.paint(token, TokenStyle.STRING);
            case 8, 9 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
