package nortania;

import java.nio.file.Path;
import java.util.Set;

/**
 * Task that copies the selected entries into targetDir under a progress view. The fields are
 * assigned before super( name ), so the BaseTask constructor already sees them set.
 */
class CopyTask extends BaseTask
{
    final Set selected;
    final Path targetDir;
    final CopyOptions copyOptions;
    final SyncContext owner;

    CopyTask( SyncContext owner, String name, Set selected, Path targetDir, CopyOptions copyOptions )
    {
        this.owner = owner;
        this.selected = selected;
        this.targetDir = targetDir;
        this.copyOptions = copyOptions;

        super( name );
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
