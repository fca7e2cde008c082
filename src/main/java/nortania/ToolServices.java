/*
 * Holds the ToolSource given at construction and returns that same instance to every caller.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Where the tools come from.
 */
public final class ToolServices
{
    private final ToolSource toolSource;

    public ToolServices( @NotNull ToolSource toolSource )
    {
        this.toolSource = toolSource;
    }

    @NotNull
    public ToolSource getToolSource()
    {
        return toolSource;
    }
}
