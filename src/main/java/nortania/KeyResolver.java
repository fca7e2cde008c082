package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The label and shortcuts of a command: as registered, or, for a command registered nowhere, its
 * name in words ("fileProperties" is "File Properties") and no shortcut.
 */
public final class KeyResolver
{
    private final ToolRegistry registry;

    KeyResolver( @NotNull ToolRegistry registry )
    {
        this.registry = registry;
    }

    @NotNull
    public String getLabel( @NotNull CommandId id )
    {
        MenuRegistry.Registration registration = registry.getRegistration( id );
        if( registration != null )
            return registration.label;
        String name = id.toString();
        return Character.toUpperCase( name.charAt( 0 ) ) + name.substring( 1 ).replaceAll( "(\\p{Upper})", " $1" );
    }

    @NotNull
    public List getShortcuts( @NotNull CommandId id )
    {
        MenuRegistry.Registration registration = registry.getRegistration( id );
        return registration != null ? registration.shortcuts : List.of();
    }
}
