package nortania;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a location into its panel on the UI thread and places the cursor: on the location's focus
 * path, else, for a new location, where the panel's view state had it (the first row when none
 * was stored), else, on a reload, where it was. It ends the load that setLocation began.
 */
final class LocationLoader implements Runnable
{
    private final FileManagerPanel panel;
    private final Location location;
    private final boolean locationChanged;

    LocationLoader( FileManagerPanel panel, Location location, boolean locationChanged )
    {
        this.panel = panel;
        this.location = location;
        this.locationChanged = locationChanged;
    }

    @Override
    public void run()
    {
        try
        {
            // A later, forced location already replaced this one.
            if( panel.getLocation() != location )
                return;

            location.history = panel.getModel();
            List entries;
            try
            {
                entries = location.load();
            }
            catch( IOException e )
            {
                // An unreadable directory shows only its way back.
                entries = new ArrayList();
                if( location instanceof DirectoryLocation dir && dir.getPath().getParent() != null )
                    entries.add( Entry.parentLink( dir.getPath().getParent() ) );
            }

            Path focusPath = location instanceof DirectoryLocation dir ? dir.getFocusPath() : null;
            Entry focused = locationChanged ? null : panel.getFocusedEntry();
            Cursor cursor = new Cursor( null );
            for( Object o : entries )
            {
                Entry e = (Entry)o;
                if( focusPath != null ? !e.isParentLink() && e.getPath().equals( focusPath ) : e.equals( focused ) )
                    cursor.set( e );
            }
            panel.pruneList( entries, cursor );

            FileTable table = panel.fileTable;
            table.setElements( entries );
            panel.tableSelection.update();
            if( cursor.get() != null )
                table.setFocusedElement( cursor.get() );
            else if( locationChanged )
                panel.restoreViewState();
            if( table.getFocusedIndex() < 0 && table.getItemCount() > 0 )
                table.setFocusedIndex( 0 );

            if( panel.getDirectory() != null )
                panel.driveMapper.setLastPath( panel.getDirectory() );
            panel.pathBar.update();
            panel.updateStatusBar();
        }
        finally
        {
            panel.busyCount--;
        }
        panel.onChanged.run();
    }
}
