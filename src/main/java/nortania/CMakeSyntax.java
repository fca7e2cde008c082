/*
 * Supplies highlighting for CMake scripts with the cmake extension, pairing a new CMakeLexer per
 * stream with a switch that paints each token in the StyledText2 by its numeric type.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class CMakeSyntax extends SyntaxLanguage {
    public CMakeSyntax() {
        super("CMake");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("cmake");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new CMakeLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Types 1 and 2 both become COMMENT here. Any type without a case keeps whatever style its
        // characters already hold.
        switch (token.getType()) {
            case 1, 2 -> output.paint(token, TokenStyle.COMMENT);
            case 3 -> output.paint(token, TokenStyle.STRING);
            case 4 -> output.paint(token, TokenStyle.LITERAL);
            case 5 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 6 -> output.paint(token, TokenStyle.KEYWORD);
            case 7 -> output.paint(token, TokenStyle.IDENTIFIER);
        }
    }
}
