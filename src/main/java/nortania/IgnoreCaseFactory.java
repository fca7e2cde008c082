/*
 * Makes any pattern factory case-insensitive: the pattern is lower-cased before the delegate
 * builds it, and the result is wrapped in IgnoreCasePredicate, which lower-cases each tested
 * value.
 */
package nortania;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public final class IgnoreCaseFactory
    extends
        DelegatingPatternFactory {

    /**
     * Shared instances over the default and alternate factories, built when the class loads.
     */
    public static final PredicateFactory DEFAULT_CASE_INSENSITIVE =
        new IgnoreCaseFactory(DefaultPredicateFactory.INSTANCE);

    public static final PredicateFactory ALTERNATE_CASE_INSENSITIVE =
        new IgnoreCaseFactory(AlternatePredicateFactory.INSTANCE);

    public IgnoreCaseFactory(@NotNull final PredicateFactory delegate) {
        super(delegate);
        if (delegate == null) {
            throwNullError();
        }
    }

    @Override
    @NotNull
    public Predicate createPattern(@NotNull final String pattern) {
        if (pattern == null) {
            throwNullError();
        }

        // toLowerCase uses the default locale, on the pattern here and on the value in the
        // predicate.
        return new IgnoreCasePredicate(super.createPattern(pattern.toLowerCase()));
    }
    
    private static void throwNullError() {
        String message = String.format("Argument %s for @NotNull parameter must not be null", "0");
        throw new IllegalArgumentException(message);
    }
}
