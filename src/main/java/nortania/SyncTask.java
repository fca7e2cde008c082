/*
 * Task that syncs the selected entries into targetDir under a progress view, like CopyTask but
 * through SyncEngine.sync, which gets targetDir only inside the TransferJob. Fields are set before
 * super( name ), so BaseTask's constructor already sees them. execute creates the progress first,
 * and the job's status callback refreshes the task manager.
 */
package nortania;

import java.nio.file.Path;
import java.util.Set;

class SyncTask extends BaseTask
{
    final Set selected;
    final Path targetDir;
    final CopyOptions copyOptions;
    final SyncContext owner;

    SyncTask( SyncContext owner, String name, Set selected, Path targetDir, CopyOptions copyOptions )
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
        Progress progress = owner.taskManager.createProgress( super.getName(), owner.progressStyle );

        owner.taskManager.start( super.getName(), ( view, refresher ) -> {
            SyncEngine.sync( selected, null, new TransferJob( targetDir, copyOptions, view, refresher, progress ), refresher, progress );

            return ( status ) -> owner.taskManager.refresh();
        } );
    }
}
