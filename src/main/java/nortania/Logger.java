package nortania;

import java.util.logging.Level;

import org.jetbrains.annotations.NotNull;

/**
 * The program's logger, named by area ("ui.keyboard", "fm.directoryForm"), written through
 * java.util.logging; debug messages show at level FINE.
 */
public final class Logger {
    private final java.util.logging.Logger delegate;

    private Logger(final java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    @NotNull
    public static Logger getLogger(@NotNull final String name) {
        return new Logger(java.util.logging.Logger.getLogger("nortania." + name));
    }

    public void debug(final String message) {
        this.delegate.log(Level.FINE, message);
    }
}
