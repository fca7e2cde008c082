package nortania;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a panel shows.
 */
public abstract class Location
{
    /**
     * The history of the panel that loaded this location.
     */
    DirectoryModel history;

    /**
     * The entries to show, in a list the caller may change.
     */
    @NotNull
    abstract List load() throws IOException;

    /**
     * Told once when the panel replaces this location with next (null when the panel goes away).
     */
    void onReplaced( @Nullable Location next )
    {
    }
}
