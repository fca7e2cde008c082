package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The program's settings, keyed by name. They are the JVM's system properties, so a setting can be
 * given at the start with -Dkey=value; a key without a value gives the caller's default.
 */
public final class Settings {

    public static boolean getBoolean(@NotNull final String key, final boolean def) {
        final String value = System.getProperty(key);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    public static void set(@NotNull final String key, final String value) {
        System.setProperty(key, value);
    }
}
