/*
 * Turns a file-name wildcard pattern into a compiled regular-expression predicate that must match
 * the whole name. Text between wildcards is quoted so its regex characters count literally, and
 * the predicate's toString gives back the source pattern.
 */
package nortania;

import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * File-name wildcards: "*" stands for any run of characters, "?" for one character, everything
 * else for itself. The whole name must match, and case counts.
 */
public final class DefaultPredicateFactory implements PredicateFactory {
    public static final PredicateFactory INSTANCE = new DefaultPredicateFactory();

    private DefaultPredicateFactory() {
    }

    @Override
    @NotNull
    public Predicate createPattern(@NotNull final String pattern) {
        final StringBuilder regex = new StringBuilder();
        int literalStart = 0;
        for (int i = 0; i < pattern.length(); i++) {
            final char c = pattern.charAt(i);
            if (c == '*' || c == '?') {
                if (i > literalStart) {
                    regex.append(Pattern.quote(pattern.substring(literalStart, i)));
                }
                // For example, "a*.txt" becomes \Qa\E.*\Q.txt\E. An empty pattern leaves the regex
                // empty, so it matches only the empty name.
                regex.append(c == '*' ? ".*" : ".");
                literalStart = i + 1;
            }
        }
        if (pattern.length() > literalStart) {
            regex.append(Pattern.quote(pattern.substring(literalStart)));
        }
        // DOTALL lets "*" and "?" match line terminators inside a name too.
        final Pattern compiled = Pattern.compile(regex.toString(), Pattern.DOTALL);
        return new Predicate() {
            @Override
            public boolean test(final Object value) {
                // A value that is not a String throws ClassCastException.
                return compiled.matcher((String) value).matches();
            }

            @Override
            public String toString() {
                return pattern;
            }
        };
    }
}
