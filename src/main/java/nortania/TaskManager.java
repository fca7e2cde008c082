package nortania;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs file tasks on their own threads, each with a progress view, and refreshes the panels when
 * one ends. Files that failed are reported then.
 */
public final class TaskManager
{
    /**
     * A task's work, run off the UI thread. It returns the handler that gets the task's progress on
     * the UI thread when the work is done.
     */
    interface Work
    {
        Consumer run( ProgressView view, Runnable refresher );
    }

    private final Shell shell;
    private final Runnable onRefresh;
    private final Map pending = new HashMap();

    public TaskManager( Shell shell, Runnable onRefresh )
    {
        this.shell = shell;
        this.onRefresh = onRefresh;
    }

    /**
     * The progress of the task of that name, which start shows in a view of the given style.
     */
    Progress createProgress( String name, int style )
    {
        Progress progress = new Progress( name, style );
        pending.put( name, progress );
        return progress;
    }

    void start( String name, Work work )
    {
        Progress progress = (Progress)pending.remove( name );
        ProgressView view = new ProgressView( shell, progress );
        Runnable refresher = () -> shell.getDisplay().asyncExec( view::update );

        Thread thread = new Thread( () -> {
            Consumer handler = work.run( view, refresher );
            shell.getDisplay().asyncExec( () -> {
                view.close();
                handler.accept( progress );
                if( progress.getFailed() > 0 )
                {
                    MessageBox box = new MessageBox( shell, SWT.ICON_ERROR | SWT.OK );
                    box.setText( name );
                    box.setMessage( progress.getFailed() + " files or directories could not be read or written." );
                    box.open();
                }
            } );
        }, name );
        thread.setDaemon( true );
        thread.start();
    }

    public void refresh()
    {
        onRefresh.run();
    }
}
