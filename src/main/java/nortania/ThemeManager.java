/*
 * Holds the single Theme for a display. setTheme applies it to the display and then reskins every
 * shell, and a display-wide Skin listener applies the theme to each widget being skinned.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class ThemeManager
{
  private final Display display;
  private Theme theme;

  public ThemeManager(@NotNull Display display)
  {
    this.display = display;
    display.addListener(SWT.Skin, e -> {
      // Until setTheme runs, theme is null, so Skin events are ignored.
      if (e.type == SWT.Skin && theme != null)
        theme.apply(e.widget);
    });
  }

  public void setTheme(@NotNull Theme theme)
  {
    // A theme can be set only once per manager.
    Checks.check(this.theme == null);
    this.theme = theme;
    theme.apply(display);
    reskinShells();
  }

  private void reskinShells()
  {
    for (var shell : display.getShells())
      shell.reskin(SWT.ALL);
  }
}
