package nortania;

import java.util.List;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.Token;

final class GroovySyntax extends SyntaxLanguage {
    public GroovySyntax() {
        super("Groovy");
    }

    @Override
    public List<String> getExtensions() {
        return List.of("gradle", "groovy");
    }

    @Override
    protected Lexer createLexer(CharStream charStream) {
        return new GroovyLexer(charStream);
    }

    @Override
    protected void styleToken(Token token, StyledText2 output) {
        // Types 5 and 9 share IDENTIFIER. Types 2, 8, 10 and 11 have no case and stay unpainted.
        switch (token.getType()) {
            case 4 -> output.paint(token, TokenStyle.PUNCTUATION);
            case 7 -> output.paint(token, TokenStyle.KEYWORD);
            case 6 -> output.paint(token, TokenStyle.TYPE);
            case 5, 9 -> output.paint(token, TokenStyle.IDENTIFIER);
            case 1 -> output.paint(token, TokenStyle.STRING);
            case 3 -> output.paint(token, TokenStyle.LITERAL);
            case 12, 13 -> output.paint(token, TokenStyle.COMMENT);
            case 14 -> output.paint(token, TokenStyle.PRAGMA);
            case 15 -> output.paint(token, TokenStyle.ATTRIB_NAME);
        }
    }
}
