/*
 * Supplies highlighting for C# files: createLexer builds a CSharpLexer on the stream, and
 * styleToken paints tokens by numeric type using the same number-to-style table as CFamilySyntax,
 * so a renumbering of one lexer need not apply to the other.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class CSharpSyntax extends SyntaxLanguage {
    public CSharpSyntax() {
        super("C#");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("cs");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new CSharpLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Unlisted types, for example 8 and 9, are not painted.
        switch (token.getType()) {
            case 4 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 6 -> output.paint(token, TokenStyle.KEYWORD);
            case 5 -> output.paint(token, TokenStyle.TYPE);
            case 7 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 1 -> output.paint(token, TokenStyle.PRAGMA);
            case 2 -> output.paint(token, TokenStyle.STRING);
            case 3 -> output.paint(token, TokenStyle.LITERAL);
            case 10, 11 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
