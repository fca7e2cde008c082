package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The program's texts. English is its only language, and each English text is its own key.
 */
public final class Messages {

    @NotNull
    public static String get(@NotNull final String key) {
        return key;
    }
}
