/*
 * A path in a panel's history; equality and hash follow the path alone, and the name shown is the
 * whole path string, not just its last element.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * A directory in a panel's history.
 */
public final class FileEntry
{
    private final Path path;

    public FileEntry( @NotNull Path path )
    {
        this.path = path;
    }

    @NotNull
    public Path getPath()
    {
        return path;
    }

    @NotNull
    public String getName()
    {
        return path.toString();
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof FileEntry e && e.path.equals( path );
    }

    @Override
    public int hashCode()
    {
        return path.hashCode();
    }
}
