/*
 * Resolves a command id to its menu registration by asking the main registry first and then a
 * separate registry of configured tools, which addTool and removeTool change without touching the
 * main one.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The registered commands, with the tools added to them while they are configured.
 */
public final class ToolRegistry
{
    private final MenuRegistry registry;
    private final MenuRegistry tools = new MenuRegistry();
    private final KeyResolver keyResolver = new KeyResolver( this );

    public ToolRegistry( @NotNull MenuRegistry registry )
    {
        this.registry = registry;
    }

    @NotNull
    public KeyResolver getKeyResolver()
    {
        return keyResolver;
    }

    public void addTool( @NotNull CommandId id, @NotNull String name )
    {
        tools.register( id, name );
    }

    public void removeTool( @NotNull CommandId id )
    {
        tools.remove( id );
    }

    @Nullable
    MenuRegistry.Registration getRegistration( @NotNull CommandId id )
    {
        MenuRegistry.Registration registration = registry.get( id );
        // An id found in both registries resolves to the main registration, so a tool of the same
        // id never replaces a built-in command.
        return registration != null ? registration : tools.get( id );
    }
}
