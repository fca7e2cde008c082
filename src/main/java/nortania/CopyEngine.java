package nortania;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Copies files and whole directory trees into a target directory.
 */
final class CopyEngine
{
    /**
     * Copies each selected path, a file or a directory with all its content, into targetDir; the
     * filter, when given, leaves out the selected paths it refuses. The progress total is the size
     * of the files that will be copied: an existing file that copyOptions leaves is not counted.
     */
    static void copy( Set selected, @Nullable Predicate filter, Path targetDir, TransferJob job, CopyOptions copyOptions, Runnable refresher, Progress progress )
    {
        // Sources and their targets, each directory before its content.
        List sources = new ArrayList();
        List targets = new ArrayList();
        long total = 0;
        for( Object o : selected )
        {
            Path source = (Path)o;
            if( filter != null && !filter.test( source ) )
                continue;
            Path target = targetDir.resolve( source.getFileName().toString() );
            try( Stream<Path> tree = Files.walk( source ) )
            {
                for( Path path : (Iterable<Path>)tree::iterator )
                {
                    Path pathTarget = target.resolve( source.relativize( path ).toString() );
                    sources.add( path );
                    targets.add( pathTarget );
                    if( !Files.isDirectory( path ) && (copyOptions.overwrite || !Files.exists( pathTarget, LinkOption.NOFOLLOW_LINKS )) )
                        total += Files.size( path );
                }
            }
            catch( IOException | UncheckedIOException e )
            {
                progress.addFailed();
            }
        }
        transferAll( sources, targets, total, job, refresher, progress );
    }

    /**
     * Makes the progress total known, then, in order, makes the target of each source directory and
     * copies each source file to its target, until the progress view cancels; what is copied then
     * stays.
     */
    static void transferAll( List sources, List targets, long total, TransferJob job, Runnable refresher, Progress progress )
    {
        progress.setTotal( total );
        refresher.run();
        try
        {
            for( int i = 0; i < sources.size(); i++ )
            {
                Path source = (Path)sources.get( i );
                Path target = (Path)targets.get( i );
                if( !Files.isDirectory( source ) )
                    job.transfer( source, target );
                else
                {
                    try
                    {
                        Files.createDirectories( target );
                    }
                    catch( IOException e )
                    {
                        progress.addFailed();
                    }
                }
            }
        }
        catch( OperationCancelledException e )
        {
            // Cancelled in the progress view.
        }
    }
}
