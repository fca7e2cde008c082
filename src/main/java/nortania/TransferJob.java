package nortania;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Copies single files for a task into its target directory, as its CopyOptions say, and counts
 * them in the task's progress.
 */
final class TransferJob
{
    final Path targetDir;
    final CopyOptions copyOptions;
    final CancellationChecker view;
    final Runnable refresher;
    final Progress progress;

    TransferJob( Path targetDir, CopyOptions copyOptions, CancellationChecker view, Runnable refresher, Progress progress )
    {
        this.targetDir = targetDir;
        this.copyOptions = copyOptions;
        this.view = view;
        this.refresher = refresher;
        this.progress = progress;
    }

    /**
     * The place in the target directory of a path relative to it.
     */
    Path resolve( Path relative )
    {
        return targetDir.resolve( relative.toString() );
    }

    /**
     * Copies the file, keeping its last-modified time. An existing target is replaced only with
     * copyOptions.overwrite; a file that cannot be copied is counted as failed.
     */
    void transfer( Path source, Path target ) throws OperationCancelledException
    {
        view.checkCancelled();
        progress.setCurrent( source );
        refresher.run();
        try
        {
            if( copyOptions.overwrite )
            {
                Files.copy( source, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES );
                progress.addDone( Files.size( target ) );
            }
            else if( !Files.exists( target, LinkOption.NOFOLLOW_LINKS ) )
            {
                Files.copy( source, target, StandardCopyOption.COPY_ATTRIBUTES );
                progress.addDone( Files.size( target ) );
            }
        }
        catch( IOException e )
        {
            progress.addFailed();
        }
        refresher.run();
    }
}
