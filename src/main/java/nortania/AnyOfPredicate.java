/*
 * Accepts a value when at least one predicate in a fixed list accepts it, testing them in list
 * order and stopping at the first match; an empty list accepts nothing.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class AnyOfPredicate implements Predicate {
    private final List predicates;

    public AnyOfPredicate(final List predicates) {
        // The list is copied here, so later changes to the caller's list do not alter this
        // predicate.
        this.predicates = new ArrayList(predicates);
    }

    @Override
    public boolean test(final Object value) {
        for (final Predicate predicate : (List<Predicate>) this.predicates) {
            if (predicate.test(value)) {
                return true;
            }
        }
        return false;
    }
}
