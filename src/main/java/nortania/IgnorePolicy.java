/*
 * Holds the show-hidden flag that MainWindow's showHiddenEntries command toggles, and fires the
 * change hub whenever the value actually changes.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Whether the panels show hidden entries. Each change is told to the change listeners.
 */
public final class IgnorePolicy
{
    private final EventHub changes = new EventHub();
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
        // Setting the current value again fires nothing, so listeners run only on a real change.
        if( this.showHiddenFiles == showHiddenFiles )
            return;
        this.showHiddenFiles = showHiddenFiles;
        changes.fire();
    }

    public void addChangeListener( @NotNull Runnable listener )
    {
        changes.add( listener );
    }
}
