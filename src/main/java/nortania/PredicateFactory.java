package nortania;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a predicate over names from one pattern string.
 */
public interface PredicateFactory {
    @NotNull
    Predicate createPattern(@NotNull String pattern);
}
