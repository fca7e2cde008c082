package nortania;

import org.eclipse.swt.SWT;

/**
 * The task side of a panel: the task manager that runs its copy and sync tasks, and the style of
 * their progress views.
 */
final class SyncContext
{
    final FileManagerPanel panel;
    final TaskManager taskManager;
    final int progressStyle = SWT.TITLE | SWT.BORDER;

    SyncContext( FileManagerPanel panel, TaskManager taskManager )
    {
        this.panel = panel;
        this.taskManager = taskManager;
    }

    /**
     * Gives the panel of the table its context and hands that to onSync, which starts the panel's
     * copy and sync tasks through it.
     */
    static void attach( FileTable table, FileManagerPanel panel, TaskManager taskManager, Listener onSync )
    {
        onSync.handleEvent( new SyncContext( panel, taskManager ) );
    }
}
