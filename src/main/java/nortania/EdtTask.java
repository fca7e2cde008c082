/*
 * Unit of work that receives an EditorContext; AbstractEdtExecutor.schedule runs it through
 * WidgetRegistry.runLater.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface EdtTask
{
  void runInEdt(@NotNull EditorContext context);
}
