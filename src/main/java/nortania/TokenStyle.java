/*
 * Defines a fixed set of named token styles. Each style gets a byte ordinal in the order the
 * static block constructs it, from 0 for ANNOTATION to 13 for TYPE. The constructor numbers and
 * registers every instance, and byOrdinal is filled from the registry afterwards for reverse
 * lookup. StyledText2 stores these ordinals as bytes.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TokenStyle {
    /**
     * Its initializer runs before the static block, so the list exists before any constructor adds
     * to it.
     */
    private static final List<TokenStyle> registry = new ArrayList<>();
    private static final TokenStyle[] byOrdinal;
    public static final List<TokenStyle> unmodifiableRegistry;
    public static final TokenStyle ANNOTATION;
    public static final TokenStyle ATTRIB_NAME;
    public static final TokenStyle ATTRIB_VALUE;
    public static final TokenStyle COMMENT;
    public static final TokenStyle PRAGMA;
    public static final TokenStyle INVALID;
    public static final TokenStyle KEYWORD;
    public static final TokenStyle LITERAL;
    public static final TokenStyle PLAIN_TEXT;
    public static final TokenStyle PUNCTUATION;
    public static final TokenStyle IDENTIFIER;
    public static final TokenStyle STRING;
    public static final TokenStyle TAG;
    public static final TokenStyle TYPE;
    private static byte nextOrdinal;
    private final byte ordinal;
    private final String label;

    static {
        // This is an unmodifiable view, so although it is created before any style exists, it
        // lists all fourteen once the block finishes.
        unmodifiableRegistry = Collections.unmodifiableList(registry);
        ANNOTATION = new TokenStyle("annotation");
        ATTRIB_NAME = new TokenStyle("attrib-name");
        ATTRIB_VALUE = new TokenStyle("attrib-value");
        COMMENT = new TokenStyle("comment");
        PRAGMA = new TokenStyle("pragma");
        INVALID = new TokenStyle("invalid");
        KEYWORD = new TokenStyle("keyword");
        LITERAL = new TokenStyle("literal");
        PLAIN_TEXT = new TokenStyle("plain-text");
        PUNCTUATION = new TokenStyle("punctuation");
        IDENTIFIER = new TokenStyle("identifier");
        STRING = new TokenStyle("string");
        TAG = new TokenStyle("tag");
        TYPE = new TokenStyle("type");
        // Sized from the count of styles built, so every assigned ordinal is a valid index.
        byOrdinal = new TokenStyle[nextOrdinal + 1];

        for (TokenStyle style : registry) {
            byOrdinal[style.ordinal] = style;
        }

    }

    static TokenStyle fromOrdinal(byte ordinal) {
        return byOrdinal[ordinal];
    }

    private TokenStyle(String label) {
        // Ordinals are bytes, so a 129th style would wrap to a negative index. Reordering the
        // block's constructor calls changes the meaning of style bytes already stored.
        this.ordinal = nextOrdinal++;
        this.label = label;
        registry.add(this);
    }

    @Override
    public String toString() {
        return this.label;
    }

    byte getOrdinal() {
        return this.ordinal;
    }

    @NotNull
    public String getLabel() {
        return this.label;
    }
}
