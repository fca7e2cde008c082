package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.zip.CRC32;

import org.jetbrains.annotations.NotNull;

/**
 * A row of a panel: a file, a directory, or the parent link "..". Entries are equal when they
 * stand for the same path, so marks survive a reload.
 */
public final class Entry
{
    private final Path path;
    private final String name;
    private final boolean parentLink;
    private final boolean directory;
    private final boolean hidden;
    private final long size;
    private final long modified;
    private final String attributes;

    private Entry( Path path, String name, boolean parentLink, boolean directory, boolean hidden, long size, long modified, String attributes )
    {
        this.path = path;
        this.name = name;
        this.parentLink = parentLink;
        this.directory = directory;
        this.hidden = hidden;
        this.size = size;
        this.modified = modified;
        this.attributes = attributes;
    }

    @NotNull
    static Entry parentLink( @NotNull Path parent )
    {
        return new Entry( parent, "..", true, true, false, 0, 0, "" );
    }

    /**
     * The entry of a file or directory; a link shows what it points to, or itself when broken.
     */
    @NotNull
    static Entry of( @NotNull Path path ) throws IOException
    {
        BasicFileAttributes attrs;
        String attributes;
        try
        {
            PosixFileAttributes posix = Files.readAttributes( path, PosixFileAttributes.class );
            attrs = posix;
            attributes = (posix.isDirectory() ? "d" : "-") + PosixFilePermissions.toString( posix.permissions() );
        }
        catch( UnsupportedOperationException e )
        {
            DosFileAttributes dos = Files.readAttributes( path, DosFileAttributes.class );
            attrs = dos;
            attributes = (dos.isReadOnly() ? "r" : "-") + (dos.isHidden() ? "h" : "-") + (dos.isSystem() ? "s" : "-") + (dos.isArchive() ? "a" : "-");
        }
        catch( IOException e )
        {
            attrs = Files.readAttributes( path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS );
            attributes = "";
        }
        return new Entry( path, path.getFileName().toString(), false, attrs.isDirectory(), Files.isHidden( path ),
                          attrs.isDirectory() ? 0 : attrs.size(), attrs.lastModifiedTime().toMillis(), attributes );
    }

    @NotNull
    public Path getPath()
    {
        return path;
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    public boolean isParentLink()
    {
        return parentLink;
    }

    public boolean isDirectory()
    {
        return directory;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public long getSize()
    {
        return size;
    }

    public long getModified()
    {
        return modified;
    }

    @NotNull
    public String getAttributes()
    {
        return attributes;
    }

    /**
     * The file's content as a number: its size in the high 32 bits and the CRC-32 of its bytes in
     * the low ones, so equal numbers mean equal content. -1 when it cannot be read.
     */
    public long getContent()
    {
        CRC32 crc = new CRC32();
        try( InputStream in = Files.newInputStream( path ) )
        {
            byte[] buffer = new byte[65536];
            for( int n; (n = in.read( buffer )) > 0; )
                crc.update( buffer, 0, n );
        }
        catch( IOException e )
        {
            return -1;
        }
        return (size << 32) | crc.getValue();
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof Entry e && e.parentLink == parentLink && e.path.equals( path );
    }

    @Override
    public int hashCode()
    {
        return path.hashCode();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
