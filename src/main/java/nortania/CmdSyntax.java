/*
 * Supplies highlighting for batch scripts with the bat or cmd extension: a fresh CmdLexer
 * tokenizes each stream, and styleToken picks a style per numeric token type, including TAG and
 * ATTRIB_NAME, before painting the token's character range into the StyledText2.
 */
package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class CmdSyntax extends SyntaxLanguage {
    public CmdSyntax() {
        super("Cmd");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("bat", "cmd");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new CmdLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Any type other than 1 to 7 is left as it is.
        switch (token.getType()) {
            case 3 -> output.paint(token, TokenStyle.TAG);
            case 5 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 6 -> output.paint(token, TokenStyle.KEYWORD);
            case 7 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 2 -> output.paint(token, TokenStyle.ATTRIB_NAME);
            case 4 -> output.paint(token, TokenStyle.LITERAL);
            case 1 -> output.paint(token, TokenStyle.COMMENT);
        }
    }
}
