package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * A favorite directory and its label. A label such as "d Documents" lets the key D open it.
 */
public final class FavoriteEntry
{
    private final String label;
    private final Path path;

    public FavoriteEntry( @NotNull String label, @NotNull Path path )
    {
        this.label = label;
        this.path = path;
    }

    @NotNull
    public String getLabel()
    {
        return label;
    }

    @NotNull
    public Path getPath()
    {
        return path;
    }
}
