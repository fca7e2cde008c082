/*
 * Holds the ToolServices given at construction and returns it from getToolServices.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The program's services.
 */
public final class Services
{
    private final ToolServices toolServices;

    public Services( @NotNull ToolServices toolServices )
    {
        this.toolServices = toolServices;
    }

    @NotNull
    public ToolServices getToolServices()
    {
        return toolServices;
    }
}
