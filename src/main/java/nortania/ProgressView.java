/*
 * Opens a shell for a task as soon as it is built, titled and styled from its Progress. update
 * copies the Progress values into a label and a bar, and close disposes the shell. The Cancel
 * button only sets a flag, which checkCancelled turns into an OperationCancelledException when the
 * task calls it.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * The window of a running task: the file in work, a progress bar and a Cancel button. The task
 * checks it for cancellation between files.
 */
final class ProgressView implements CancellationChecker
{
    private final Progress progress;
    private final Shell shell;
    private final Label current;
    private final ProgressBar bar;
    /**
     * Volatile because the button's listener sets it on the UI thread while the task's thread
     * reads it in checkCancelled.
     */
    private volatile boolean cancelled;

    ProgressView( Shell parent, Progress progress )
    {
        this.progress = progress;
        shell = new Shell( parent, progress.style );
        shell.setText( progress.name );
        shell.setLayout( new GridLayout( 2, false ) );

        current = WidgetFactory.createPlainLabel( "", shell );
        // The label spans both grid columns, above the bar and the button.
        current.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 2, 1 ) );
        bar = WidgetFactory.createProgressBar( shell );
        bar.setLayoutData( new GridData( 360, SWT.DEFAULT ) );
        Button cancel = WidgetFactory.createButton( false, shell );
        cancel.setText( "Cancel" );
        cancel.addListener( SWT.Selection, e -> cancelled = true );

        shell.pack();
        shell.open();
    }

    @Override
    public void checkCancelled() throws OperationCancelledException
    {
        if( cancelled )
            throw new OperationCancelledException();
    }

    /**
     * Shows the progress as it stands; UI thread only.
     */
    void update()
    {
        // Once the shell is disposed, later updates do nothing.
        if( shell.isDisposed() )
            return;
        current.setText( progress.getCurrent() == null ? "" : progress.getCurrent().toString() );
        // The total is raised to at least 1, so an unset or zero total is never passed as the
        // maximum.
        WidgetFactory.updateProgress( progress.getDone(), Math.max( 1, progress.getTotal() ), bar );
    }

    void close()
    {
        shell.dispose();
    }
}
