package nortania;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of a window's commands. A command runs only while it has an enabled action and, for
 * an ActionId, while the id is bound.
 */
public final class CommandStates implements ProgressMonitor
{
    private final Map actions = new HashMap();

    @Override
    public void setAction( @NotNull CommandId id, @Nullable Action action )
    {
        actions.put( id, action );
    }

    @Override
    public boolean isEnabled( @NotNull CommandId id )
    {
        Action action = (Action)actions.get( id );
        return action != null && action.isEnabled() && (!(id instanceof ActionId actionId) || actionId.isBound());
    }

    @Override
    public void run( @NotNull CommandId id )
    {
        if( isEnabled( id ) )
            ((Action)actions.get( id )).run();
    }
}
