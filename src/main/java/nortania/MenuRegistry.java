/*
 * Keeps, per command id, a Registration that register creates and the caller then fills through
 * chained inGroup and withShortcut calls; get looks one up and remove drops it. The map is raw, so
 * get casts each value back to Registration.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The labels, groups and shortcuts of the commands.
 */
public final class MenuRegistry
{
    /**
     * Keyed by CommandId; registering an id again replaces its earlier registration, shortcuts and
     * group included.
     */
    private final Map registrations = new HashMap();

    /**
     * A command's label, its group and its shortcuts, each a modifier (0 for none) and a key.
     */
    public static final class Registration
    {
        final String label;
        /**
         * Shortcuts in the order they were added, with letter keys lowercased by Shortcut.
         */
        final List shortcuts = new ArrayList();
        String group;

        Registration( String label )
        {
            this.label = label;
        }

        @NotNull
        public Registration inGroup( @NotNull String group )
        {
            this.group = group;
            return this;
        }

        @NotNull
        public Registration withShortcut( int modifiers, int key )
        {
            shortcuts.add( new Shortcut( modifiers, key ) );
            return this;
        }

        @NotNull
        public Registration withShortcut( int modifiers1, int key1, int modifiers2, int key2 )
        {
            // Adds the first pair before the second, so the first shortcut stays ahead of the
            // second in the list.
            return withShortcut( modifiers1, key1 ).withShortcut( modifiers2, key2 );
        }
    }

    @NotNull
    public Registration register( @NotNull CommandId id, @NotNull String label )
    {
        Registration registration = new Registration( label );
        registrations.put( id, registration );
        return registration;
    }

    void remove( @NotNull CommandId id )
    {
        registrations.remove( id );
    }

    @Nullable
    Registration get( @NotNull CommandId id )
    {
        return (Registration)registrations.get( id );
    }
}
