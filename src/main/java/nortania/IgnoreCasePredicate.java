/*
 * Matches the lower-cased value against the wrapped predicate; a null value throws
 * NullPointerException and a non-String value throws ClassCastException.
 */
package nortania;

import java.util.function.Predicate;

public final class IgnoreCasePredicate
    extends
        StringPredicate {

    public IgnoreCasePredicate(final Predicate underlying) {
        super(underlying);
    }

    @Override
    public boolean matches(final String value) {
        return super.matches(value.toLowerCase());
    }

    @Override
    public String toString() {
        return "ignore-case(" + super.toString() + ")";
    }

    @Override
    public boolean test(final Object value) {
        return matches((String) value);
    }
}
