/*
 * Base for predicates that wrap another predicate: test casts the value to String and calls
 * matches, which subclasses override to change the value before the delegate test or the result
 * after it.
 */
package nortania;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public abstract class StringPredicate implements Predicate {
    private final Predicate delegate;

    protected StringPredicate(@NotNull final Predicate pattern) {
        // A null delegate fails at construction with IllegalArgumentException.
        if (pattern == null) {
            throwNullError();
        }
        this.delegate = pattern;
    }

    public boolean matches(final String value) {
        return this.delegate.test(value);
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }

    @Override
    public boolean test(final Object value) {
        return matches((String) value);
    }

    private static void throwNullError() {
        String message = String.format("Argument %s for @NotNull parameter must not be null", "0");
        throw new IllegalArgumentException(message);
    }
}
