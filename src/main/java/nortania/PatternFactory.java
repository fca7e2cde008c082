/*
 * Picks a factory chain from two flags. Accepting a pattern gives "!" negation over
 * SimplePredicateFactory, which takes the case flag itself. Otherwise it gives a comma list over
 * the default factory, wrapped for ignore-case when asked.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class PatternFactory {

    @NotNull
    public static PredicateFactory create(final boolean acceptPattern, final boolean ignoreCase) {
        PredicateFactory result = null;
        if (acceptPattern) {
            result = new NegatingFactory(new SimplePredicateFactory(ignoreCase));

        }
        else {
            result = new CommaListFactory(DefaultPredicateFactory.INSTANCE);
            if (ignoreCase) {
                result = new IgnoreCaseFactory(result);
            }
        }
        if (result == null) {
            throwNullReturn();
        }
        return result;
    }

    private static void throwNullReturn() {
    String message = String.format("@NotNull method must not return null");
    throw new IllegalStateException(message);
    }
}
