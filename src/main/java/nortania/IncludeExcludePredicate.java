/*
 * Combines include and exclude predicate lists: a string passes when it matches at least one
 * include (or no includes exist) and matches no exclude. The lists are held as given, not copied.
 */
package nortania;

import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

class IncludeExcludePredicate implements Predicate {
    private final List includes;
    private final List excludes;

    protected IncludeExcludePredicate(final List includes, final List excludes) {
        this.includes = includes;
        this.excludes = excludes;
    }

    /**
     * e.g. with includes [a] and excludes [b], a string both accept is rejected; with both lists
     * empty every string passes, even null.
     */
    public boolean matches(final String string) {
        if (this.includes.size() > 0 && !this.anyMatch(string, this.includes)) {
            return false;
        }
        if (this.excludes.size() > 0 && this.anyMatch(string, this.excludes)) {
            return false;
        }
        return true;
    }

    /**
     * A null string reaches here only when a list is non-empty, and then fails with
     * IllegalArgumentException naming argument 0.
     */
    private boolean anyMatch(@NotNull final String string, @NotNull final List predicates) {
        if (string == null) {
            throwNullError(0);
        }
        if (predicates == null) {
            throwNullError(1);
        }
        for (final Predicate predicate : (List<Predicate>) predicates) {
            if (predicate.test(string)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean test(final Object value) {
        // A non-String value throws ClassCastException.
        return matches((String) value);
    }

    /**
     * Codes 0 and 1 name the null argument of anyMatch in an IllegalArgumentException; code 2
     * gives an IllegalStateException with the return-value message.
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
            case 0: {
                values[0] = "0";
                break;
            }
            case 1: {
                values[0] = "1";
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
