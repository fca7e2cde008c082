/*
 * Wraps an Executor so that each new task first cancels every cancelable task in the tracked set
 * and drops any held-back task. The new task, wrapped in a PendingTask that is given this
 * executor, becomes lastTask. It goes to the delegate unless the tracked set is larger than
 * maxConcurrency, in which case it is kept as pendingTask. All state changes happen under lock.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

public final class ThrottledExecutor implements Throttle
{
  final Object lock;
  final Set<PendingTask> tasks;
  final Executor delegate;
  private final int maxConcurrency;
  PendingTask lastTask;
  PendingTask pendingTask;

  public ThrottledExecutor(@NotNull Executor delegate)
  {
    // A set's size can never exceed Integer.MAX_VALUE, so this executor never holds a task back.
    this(delegate, Integer.MAX_VALUE);
  }

  public ThrottledExecutor(@NotNull Executor delegate, int maxConcurrency)
  {
    this.lock = new Object();
    this.tasks = new HashSet();
    this.delegate = delegate;
    this.maxConcurrency = maxConcurrency;
  }

  @Override
  public void execute(@NotNull Task task)
  {
    PendingTask pendingTask;
    synchronized (lock)
    {
      cancelMatching();
      pendingTask = new PendingTask(this, task);
      lastTask = pendingTask;
      // Too many running tasks: keep this one back instead of starting it now
      if (tasks.size() > maxConcurrency)
      {
        this.pendingTask = pendingTask;
        return;
      }
    }

    // The delegate is called outside the lock, so a delegate that runs the task at once does not
    // run it while holding the lock.
    delegate.execute(pendingTask);
  }

  @Override
  public void cancelAll()
  {
    synchronized (lock)
    {
      cancelMatching();
    }
  }

  private void cancelMatching()
  {
    // A copy is iterated so the loop is unaffected if cancel changes the tracked set.
    for (var task : new ArrayList<>(tasks))
    {
      if (Task.isCancelable(task.task))
      {
        task.cancel();
      }
    }
    // The held-back task is dropped without running, even when no tracked task was cancelable.
    pendingTask = null;
  }
}
