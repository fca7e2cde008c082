package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Alternatives separated by "|", each a wildcard pattern of the default factory; a name matches
 * when any alternative does.
 */
public final class AlternatePredicateFactory implements PredicateFactory {
    public static final PredicateFactory INSTANCE = new AlternatePredicateFactory();

    private AlternatePredicateFactory() {
    }

    @Override
    @NotNull
    public Predicate createPattern(@NotNull final String pattern) {
        final List alternatives = new ArrayList();
        for (final String alternative : pattern.split("\\|", -1)) {
            alternatives.add(DefaultPredicateFactory.INSTANCE.createPattern(alternative));
        }
        return new AnyOfPredicate(alternatives);
    }
}
