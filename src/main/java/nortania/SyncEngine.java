package nortania;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Brings the transfer job's target directory up to date with the selected files and directories:
 * what is missing there, or differs in size or last-modified time, is copied; equal files are left
 * untouched.
 */
final class SyncEngine
{
    static void sync( Set selected, @Nullable Predicate filter, TransferJob job, Runnable refresher, Progress progress )
    {
        List sources = new ArrayList();
        List targets = new ArrayList();
        long total = 0;
        for( Object o : selected )
        {
            Path source = (Path)o;
            if( filter != null && !filter.test( source ) )
                continue;
            Path base = source.getFileName();
            try( Stream<Path> tree = Files.walk( source ) )
            {
                for( Path path : (Iterable<Path>)tree::iterator )
                {
                    Path target = job.resolve( base.resolve( source.relativize( path ).toString() ) );
                    // A missing directory comes before its content, so the files that differ have their place.
                    if( Files.isDirectory( path ) ? !Files.isDirectory( target ) : differs( path, target ) )
                    {
                        sources.add( path );
                        targets.add( target );
                        if( !Files.isDirectory( path ) )
                            total += Files.size( path );
                    }
                }
            }
            catch( IOException | UncheckedIOException e )
            {
                progress.addFailed();
            }
        }
        CopyEngine.transferAll( sources, targets, total, job, refresher, progress );
    }

    private static boolean differs( Path source, Path target ) throws IOException
    {
        return !Files.isRegularFile( target )
            || Files.size( source ) != Files.size( target )
            || Files.getLastModifiedTime( source ).toMillis() != Files.getLastModifiedTime( target ).toMillis();
    }
}
