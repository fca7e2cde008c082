package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Listeners told of each change of what holds the hub: a panel, an action, a policy.
 */
public final class EventHub
{
    private final List listeners = new ArrayList();

    public void add( @NotNull Runnable listener )
    {
        listeners.add( listener );
    }

    public void remove( @NotNull Runnable listener )
    {
        listeners.remove( listener );
    }

    public void fire()
    {
        for( Object listener : listeners.toArray() )
            ((Runnable)listener).run();
    }
}
