/*
 * Scheduler whose isDisposed always returns false, so it never reports itself disposed.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class AlwaysAliveEdtExecutor extends AbstractEdtExecutor
{
  public AlwaysAliveEdtExecutor(@NotNull EditorContext context)
  {
    super(context);
  }

  @Override
  public boolean isDisposed()
  {
    return false;
  }
}
