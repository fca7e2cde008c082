package nortania;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Remembers the last directory shown on each drive (file-system root).
 */
public final class DriveMapper
{
    private final Map lastPaths = new HashMap();

    public void setLastPath( @NotNull Path directory )
    {
        Path root = directory.getRoot();
        if( root != null )
            lastPaths.put( root, directory );
    }

    /**
     * The last directory shown on the drive, or its root when none was.
     */
    @NotNull
    public Path getLastPath( @NotNull Path root )
    {
        return (Path)lastPaths.getOrDefault( root, root );
    }
}
