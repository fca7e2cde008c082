/*
 * Inverts the wrapped predicate, so a value passes exactly when the base rejects it; values must
 * be Strings.
 */
package nortania;

import java.util.function.Predicate;

public final class NegatedPredicate extends StringPredicate {
    public NegatedPredicate(final Predicate base) {
        super(base);
    }

    @Override
    public boolean matches(final String value) {
        return !super.matches(value);
    }

    @Override
    public boolean test(final Object value) {
        return matches((String) value);
    }
}
