package nortania;

import java.nio.file.Path;
import java.util.Set;

/**
 * Task that copies the selected entries into targetDir under a progress view. The fields are
 * assigned before super( name_ ), so the BaseTask constructor already sees them set.
 */
class CopyTask extends BaseTask
{
    final Set selected;
    final Path targetDir;
    final CopyOptions copyOptions;
    final SyncContext owner;

    CopyTask( SyncContext owner0, String name_, Set selected_, Path targetDir_, CopyOptions copyOptions_ )
    {
        owner = owner0;
        selected = selected_;
        targetDir = targetDir_;
        copyOptions = copyOptions_;

        super( name_ );
    }

    @Override
    protected void execute()
    {
        // The progress object is created once and shared by the transfer job and the copy engine,
        // so both report into the same view.
        Progress progress = owner.taskManager.createProgress( super.getName(), owner.progressStyle );

        owner.taskManager.start( super.getName(), ( view, refresher ) -> {
            CopyEngine.copy( selected, null, targetDir, new TransferJob( targetDir, copyOptions, view, refresher, progress ), copyOptions, refresher, progress );

            // The returned handler ignores the status and only refreshes the task manager.
            return ( status ) -> owner.taskManager.refresh();
        } );
    }
}
