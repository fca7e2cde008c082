package nortania;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class Threads
{
    private static Resources resources;

    /**
     * Fails unless called on the UI thread.
     */
    public static void checkUiThread()
    {
        Checks.check( Display.getCurrent() != null );
    }

    /**
     * Runs the runnable on the table's UI thread, unless the table is gone by then.
     */
    public static void runOnUi( @NotNull Runnable runnable, @NotNull FileTable table )
    {
        table.invokeLater( runnable );
    }

    /**
     * The shared resources of the UI thread's display.
     */
    @NotNull
    public static synchronized Resources getResources()
    {
        if( resources == null )
            resources = new Resources( Display.getCurrent() );
        return resources;
    }
}
