package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The changes of one panel: each listener is told of each change.
 */
public final class EventHub
{
    private final List listeners = new ArrayList();

    public void add( @NotNull Runnable listener )
    {
        listeners.add( listener );
    }

    public void fire()
    {
        for( Object listener : listeners.toArray() )
            ((Runnable)listener).run();
    }
}
