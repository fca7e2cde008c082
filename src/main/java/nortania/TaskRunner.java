package nortania;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a panel's background work on an executor and knows whether any is still running. A failure
 * goes to the error handler, or to the log when there is none.
 */
public final class TaskRunner
{
    private final Executor executor;
    private final Consumer onError;
    private final Logger log;
    private final AtomicInteger running = new AtomicInteger();

    public TaskRunner( @NotNull Executor executor, @Nullable Consumer onError, @NotNull String name )
    {
        this.executor = executor;
        this.onError = onError;
        this.log = Logger.getLogger( "tasks." + name );
    }

    public boolean isIdle()
    {
        return running.get() == 0;
    }

    public void submit( @NotNull Runnable task )
    {
        running.incrementAndGet();
        executor.execute( () -> {
            try
            {
                task.run();
            }
            catch( RuntimeException e )
            {
                if( onError != null )
                    onError.accept( e );
                else
                    log.debug( "task failed: " + e );
            }
            finally
            {
                running.decrementAndGet();
            }
        } );
    }
}
