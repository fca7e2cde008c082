/*
 * Builds a panel's partition menu anew each time fillMenu runs, in three groups: the bookmarks'
 * partitions, then home, then the favorites. Each item is an Action that, when run, sets the
 * panel's location to a DirectoryLocation for the path fixed while the menu was filled.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * The partition menu of a panel: the file-system roots, then the home directory, then the
 * favorites. A root other than the current directory's opens at the last directory shown on it.
 */
final class PanelNavigation implements NavigationState
{
    private final FileManagerPanel panel;
    private final Bookmarks bookmarks;
    private final Favorites favorites;
    private final DriveMapper driveMapper;
    private final Config config;

    PanelNavigation( FileManagerPanel panel, Bookmarks bookmarks, Favorites favorites, DriveMapper driveMapper, Config config )
    {
        this.panel = panel;
        this.bookmarks = bookmarks;
        this.favorites = favorites;
        this.driveMapper = driveMapper;
        this.config = config;
    }

    @Override
    public void fillMenu( @NotNull ActionMenu menu )
    {
        Path current = panel.getDirectory();
        boolean first = true;
        for( Object o : bookmarks.getPartitions() )
        {
            Path root = (Path)o;
            // The root that holds the current directory opens at the root itself, and every other
            // root opens at the DriveMapper's last path for it. With no current directory, every
            // root uses its last path.
            Path target = current != null && root.equals( current.getRoot() ) ? root : driveMapper.getLastPath( root );
            add( menu, root.toString(), target, first );
            first = false;
        }
        // Passed true, so home always takes the add branch after the roots, and first is reset so
        // the first favorite does too.
        add( menu, "Home", bookmarks.getHome(), true );
        first = true;
        for( Object o : favorites.getAll() )
        {
            FavoriteEntry favorite = (FavoriteEntry)o;
            add( menu, favorite.getLabel(), favorite.getPath(), first );
            first = false;
        }
    }

    private void add( ActionMenu menu, String name, Path path, boolean newGroup )
    {
        Action action = new Action( name ) {
            @Override
            protected void perform()
            {
                panel.setLocation( DirectoryLocation.forPath( path ) );
            }
        };
        // newGroup is true for the first root, for home and for the first favorite, which go
        // through menu.add; every other item goes through menu.append.
        if( newGroup )
            menu.add( action );
        else
            menu.append( action );
    }
}
