/*
 * Supplies highlighting for Java sources: each createLexer call returns a new JavaLexer over the
 * stream, and styleToken paints each token whose numeric type has a case, including ANNOTATION,
 * into the StyledText2.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class JavaSyntax extends SyntaxLanguage {
    public JavaSyntax() {
        super("Java");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("java");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new JavaLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Types 4 and 8 share IDENTIFIER, and 11 and 12 share COMMENT. Types 9 and 10 are not
        // matched and keep their style.
        switch (token.getType()) {
            case 3 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 6 -> output.paint(token, TokenStyle.KEYWORD);
            case 5 -> output.paint(token, TokenStyle.TYPE);
            case 4, 8 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 7 -> output.paint(token, TokenStyle.ANNOTATION);
            case 1 -> output.paint(token, TokenStyle.STRING);
            case 2 -> output.paint(token, TokenStyle.LITERAL);
            case 11, 12 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
