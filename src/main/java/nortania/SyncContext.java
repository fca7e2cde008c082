package nortania;

import org.eclipse.swt.SWT;

/**
 * The task side of a panel: the task manager that runs its copy and sync tasks, and the style of
 * their progress views.
 */
final class SyncContext
{
    final TaskManager taskManager;
    final int progressStyle = SWT.TITLE | SWT.BORDER;

    SyncContext( TaskManager taskManager_ )
    {
        taskManager = taskManager_;
    }
}
