package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Told of something the program made, such as a panel's SyncContext.
 */
public interface Listener
{
    void handleEvent( @NotNull Object event );
}
