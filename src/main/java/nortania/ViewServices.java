/*
 * Bundles the FileMarker, Favorites and DisplayOptions a panel needs so they travel as one
 * argument; it returns the given instances unchanged.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The services a panel uses: the view-state memory, the favorites and the display options.
 */
public final class ViewServices
{
    private final FileMarker fileMarker;
    private final Favorites favorites;
    private final DisplayOptions displayOptions;

    /**
     * Everything that holds one ViewServices shares these three instances.
     */
    public ViewServices( @NotNull FileMarker fileMarker, @NotNull Favorites favorites, @NotNull DisplayOptions displayOptions )
    {
        this.fileMarker = fileMarker;
        this.favorites = favorites;
        this.displayOptions = displayOptions;
    }

    @NotNull
    public FileMarker getFileMarker()
    {
        return fileMarker;
    }

    @NotNull
    public Favorites getFavorites()
    {
        return favorites;
    }

    @NotNull
    public DisplayOptions getDisplayOptions()
    {
        return displayOptions;
    }
}
