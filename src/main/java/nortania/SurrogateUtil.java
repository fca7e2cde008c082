package nortania;

import org.jetbrains.annotations.NotNull;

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
}
