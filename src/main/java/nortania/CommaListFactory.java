/*
 * Turns a comma-separated pattern list into one include/exclude predicate. Each non-empty entry is
 * built by the delegate factory, and entries prefixed with "!" become exclusions. The result
 * accepts a string only if it matches some inclusion (when any exist) and no exclusion.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class CommaListFactory extends DelegatingPatternFactory {

    public CommaListFactory(@NotNull final PredicateFactory delegate) {
        super(delegate);
        if (delegate == null) {
            throwNullError();
        }
    }

    @Override
    @NotNull
    public Predicate createPattern(@NotNull final String patternString) {
        if (patternString == null) {
            throwNullError();
        }
        final List includes = new ArrayList();
        final List excludes = new ArrayList();
        // StringTokenizer yields no empty tokens, so ",," or a trailing comma adds nothing.
        final StringTokenizer st = new StringTokenizer(patternString, String.valueOf(','));
        while (st.hasMoreTokens()) {
            final String pattern = SurrogateUtil.replace(st.nextToken(), " ", "");
            List target = includes;
            String realPattern = pattern;
            if (pattern.startsWith("!")) {
                target = excludes;
                realPattern = pattern.substring(1);
            }
            // An entry of just "!" is empty after stripping and is skipped; e.g. "a,!,!b" gives
            // includes [a] and excludes [b].
            if (realPattern.length() <= 0) {
                continue;
            }
            target.add(super.createPattern(realPattern));
        }

        return new IncludeExcludePredicate(includes, excludes);
    }

    private static void throwNullError() {
        String message =
            String.format("Argument %s for @NotNull parameter must not be null", "0");
        throw new IllegalArgumentException(message);
    }
}
