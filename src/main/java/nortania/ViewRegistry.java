/*
 * Pairs a side's start directory with the TableGroup its table is registered in; both are fixed at
 * construction.
 */
package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * One side's start directory, and the table group its table joins.
 */
public final class ViewRegistry
{
    private final Path startDirectory;
    /**
     * Sides given the same group let Tab move the focus between their tables.
     */
    private final TableGroup tableGroup;

    public ViewRegistry( @NotNull Path startDirectory, @NotNull TableGroup tableGroup )
    {
        this.startDirectory = startDirectory;
        this.tableGroup = tableGroup;
    }

    @NotNull
    public Path getStartDirectory()
    {
        return startDirectory;
    }

    @NotNull
    public TableGroup getTableGroup()
    {
        return tableGroup;
    }
}
