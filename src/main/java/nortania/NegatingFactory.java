/*
 * Pattern factory that treats a leading "!" as negation. After the pattern passes through
 * SurrogateUtil.replace, a pattern starting with "!" has that mark removed, is built by the
 * delegate and is wrapped in NegatedPredicate. Any other pattern is built by the delegate
 * unchanged.
 */
package nortania;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class NegatingFactory extends DelegatingPatternFactory {
    public NegatingFactory(@NotNull final PredicateFactory delegate) {
        super(delegate);
        if (delegate == null) {
            throwNullError(0);
        }
    }

    @Override
    @NotNull
    public Predicate createPattern(@NotNull final String pattern) {
        if (pattern == null) {
            throwNullError(1);
        }
        final String trimmed = SurrogateUtil.replace(pattern, " ", "");
        if (!trimmed.startsWith("!")) {
            Predicate result = super.createPattern(trimmed);
            if (result == null) {
                throwNullError(2);
            }
            return result;
        }
        // Only one "!" is removed: "!!a" yields a NegatedPredicate over whatever the delegate
        // builds for "!a", and "!" alone hands the delegate an empty pattern.
        final String unnegated = trimmed.substring(1);
        return new NegatedPredicate(super.createPattern(unnegated));
    }

    /**
     * Codes 0 and 1 give IllegalArgumentException naming argument 0; code 2 gives
     * IllegalStateException for a null result.
     */
    private static void throwNullError(final int parameter) {
        int value = 0;
        String message = null;
        switch (parameter) {
            case 0: {
                value = 1;
                message = "Argument %s for @NotNull parameter must not be null";
                break;
            }
            case 1: {
                value = 1;
                message = "Argument %s for @NotNull parameter must not be null";
                break;
            }
            default: {
                value = 0;
                message = "@NotNull method must not return null";
            }
        }
        final Object[] values = new Object[value];
        switch (parameter) {
            case 0:
            case 1: {
                values[0] = "0";
                break;
            }
        }
        final String error = String.format(message, values);
        RuntimeException exception = null;
        switch (parameter) {
            default: {
                exception = new IllegalArgumentException(error);
                break;
            }
            case 2: {
                exception = new IllegalStateException(error);
                break;
            }
        }
        throw exception;
    }
}
