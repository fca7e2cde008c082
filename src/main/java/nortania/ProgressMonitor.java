package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Follows the state of the commands of one window: the action each runs, and whether it can run.
 */
public interface ProgressMonitor
{
    void setAction( @NotNull CommandId id, @Nullable Action action );

    boolean isEnabled( @NotNull CommandId id );

    void run( @NotNull CommandId id );
}
