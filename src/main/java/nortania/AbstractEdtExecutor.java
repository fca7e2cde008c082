/*
 * Hands each EdtTask to WidgetRegistry.runLater, with this executor as owner, and runs it with the
 * EditorContext fixed at construction.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

abstract class AbstractEdtExecutor implements EdtScheduler, EdtOwner
{
  private final EditorContext target;

  protected AbstractEdtExecutor(@NotNull EditorContext target)
  {
    this.target = target;
  }

  @Override
  public void schedule(@NotNull EdtTask task)
  {
    WidgetRegistry.ensureEdt();
    // WidgetRegistry.ensureEdt is called before queuing, and the lambda captures the task so the
    // context is supplied only when it runs.
    WidgetRegistry.runLater(() -> task.runInEdt(target), this);
  }
}
