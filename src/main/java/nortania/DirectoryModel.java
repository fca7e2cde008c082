package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The directories a panel has left, most recent first. A directory left again is listed again.
 */
public final class DirectoryModel
{
    private final List<FileEntry> entries = new ArrayList<>();

    void add( @NotNull FileEntry entry )
    {
        entries.add( 0, entry );
    }

    public boolean hasPrevious()
    {
        return !entries.isEmpty();
    }

    /**
     * The directory left last; hasPrevious must be true.
     */
    @NotNull
    public FileEntry getPrevious()
    {
        return entries.get( 0 );
    }

    @NotNull
    public List<FileEntry> getEntries()
    {
        return entries;
    }
}
