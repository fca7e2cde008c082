package nortania;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of the file system. Its entries are the parent link (unless it is a root), then its
 * files and directories. A focus path names the entry to put the cursor on once it is loaded.
 */
public final class DirectoryLocation extends Location
{
    private final Path path;
    private Path focusPath;

    private DirectoryLocation( Path path )
    {
        this.path = path;
    }

    @NotNull
    public static DirectoryLocation forPath( @NotNull Path path )
    {
        return new DirectoryLocation( path.toAbsolutePath().normalize() );
    }

    @NotNull
    public static String[] getAttributeSamples()
    {
        return new String[] { "drwxrwxrwx", "rhsa" };
    }

    @NotNull
    public Path getPath()
    {
        return path;
    }

    public void setFocusPath( @Nullable Path focusPath )
    {
        this.focusPath = focusPath;
    }

    @Nullable
    public Path getFocusPath()
    {
        return focusPath;
    }

    /**
     * The path an entry of this directory stands for; the parent link stands for the parent.
     */
    @NotNull
    public Path resolve( @NotNull Entry entry )
    {
        return entry.getPath();
    }

    /**
     * A directory left for another one goes into the history of its panel.
     */
    @Override
    void onReplaced( @Nullable Location next )
    {
        if( history != null && next != null && !equals( next ) )
            history.add( new FileEntry( path ) );
    }

    @NotNull
    @Override
    List load() throws IOException
    {
        List entries = new ArrayList();
        if( path.getParent() != null )
            entries.add( Entry.parentLink( path.getParent() ) );
        try( DirectoryStream<Path> children = Files.newDirectoryStream( path ) )
        {
            for( Path child : children )
            {
                try
                {
                    entries.add( Entry.of( child ) );
                }
                catch( IOException e )
                {
                    // Gone or unreadable since it was listed: left out.
                }
            }
        }
        return entries;
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof DirectoryLocation d && d.path.equals( path );
    }

    @Override
    public int hashCode()
    {
        return path.hashCode();
    }

    @Override
    public String toString()
    {
        return path.toString();
    }
}
