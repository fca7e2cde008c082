package nortania;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps a panel's marked entries among its table's elements.
 */
final class TableSelection
{
    private final FileTable fileTable;
    private final Set marked;

    TableSelection( @NotNull FileTable fileTable, @NotNull Set marked )
    {
        this.fileTable = fileTable;
        this.marked = marked;
    }

    /**
     * Unmarks the entries the table no longer shows.
     */
    void update()
    {
        marked.retainAll( fileTable.getElements() );
    }
}
