/*
 * EDT executor tied to a WindowFrame: isDisposed reports the frame's own disposed state, unlike
 * AlwaysAliveEdtExecutor.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class WidgetEdtExecutor extends AbstractEdtExecutor
{
  private final WindowFrame widget;

  public WidgetEdtExecutor(@NotNull WindowFrame w, @NotNull EditorContext context)
  {
    super(context);
    this.widget = w;
  }

  @Override
  public boolean isDisposed()
  {
    return widget.isDisposed();
  }
}
