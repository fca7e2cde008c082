package nortania;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Properties;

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

    /**
     * The entries of a settings file, none when there is no such file.
     */
    @NotNull
    public static Properties read(@NotNull final Path file) {
        final Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        } catch (NoSuchFileException e) {
            // No settings file: no entries.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
