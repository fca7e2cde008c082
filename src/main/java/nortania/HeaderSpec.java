package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Sorting by the column of that name, ascending or reversed.
 */
public final class HeaderSpec
{
    private final String columnName;
    private final boolean reversed;

    public HeaderSpec( @NotNull String columnName, boolean reversed )
    {
        this.columnName = columnName;
        this.reversed = reversed;
    }

    @NotNull
    public String getColumnName()
    {
        return columnName;
    }

    public boolean isReversed()
    {
        return reversed;
    }
}
