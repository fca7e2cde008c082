package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Whether the panels show hidden entries. Each change is told to the change listeners.
 */
public final class IgnorePolicy
{
    private final List listeners = new ArrayList();
    private boolean showHiddenFiles;

    public IgnorePolicy( boolean showHiddenFiles )
    {
        this.showHiddenFiles = showHiddenFiles;
    }

    public boolean showsHiddenFiles()
    {
        return showHiddenFiles;
    }

    public void setShowHiddenFiles( boolean showHiddenFiles )
    {
        if( this.showHiddenFiles == showHiddenFiles )
            return;
        this.showHiddenFiles = showHiddenFiles;
        for( Object listener : listeners.toArray() )
            ((Runnable)listener).run();
    }

    public void addChangeListener( @NotNull Runnable listener )
    {
        listeners.add( listener );
    }
}
