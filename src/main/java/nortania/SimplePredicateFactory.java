/*
 * Chooses one of two shared factories when built, the case-insensitive one when ignoreCase is
 * true, and forwards every createPattern call to it unchanged.
 */
package nortania;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * One wildcard pattern of the default factory, optionally case-insensitive.
 */
public final class SimplePredicateFactory implements PredicateFactory {
    private final PredicateFactory delegate;

    public SimplePredicateFactory(final boolean ignoreCase) {
        this.delegate = ignoreCase ? IgnoreCaseFactory.DEFAULT_CASE_INSENSITIVE : DefaultPredicateFactory.INSTANCE;
    }

    @Override
    @NotNull
    public Predicate createPattern(@NotNull final String pattern) {
        return this.delegate.createPattern(pattern);
    }
}
