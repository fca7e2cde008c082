package nortania;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The fixed places the partition menu offers: the home directory and the file-system roots.
 */
public final class Bookmarks
{
    @NotNull
    public Path getHome()
    {
        return Paths.get( System.getProperty( "user.home" ) );
    }

    @NotNull
    public List getPartitions()
    {
        List roots = new ArrayList();
        for( File root : File.listRoots() )
            roots.add( root.toPath() );
        return roots;
    }
}
