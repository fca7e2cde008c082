package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * String helpers.
 */
public final class SurrogateUtil {

    /**
     * Replaces every occurrence of target, left to right.
     */
    @NotNull
    public static String replace(@NotNull final String text, @NotNull final String target, @NotNull final String replacement) {
        return text.replace(target, replacement);
    }

    /**
     * Null for a missing or empty string, else the string.
     */
    @Nullable
    public static String nullIfEmpty(@Nullable final String text) {
        return text == null || text.isEmpty() ? null : text;
    }
}
