/*
 * Static helpers that keep theme state in SWT widget and display data under fixed string keys: a
 * control's skin class, its colors from before theming, its ThemeHandler and theme listener, and
 * the display-wide ColorPalette. setBackgroundTheme and setForegroundTheme save the first replaced
 * color so the get…Prev methods can recover it. Color lookups read the palette and return null
 * when none is installed. resolveColor prefers a color for the control's skin class over the plain
 * named color.
 */
package nortania;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThemeHelper
{
  @Nullable
  public static String getSkinClass(Control control)
  {
    return SurrogateUtil.nullIfEmpty((String)Casts.cast(control.getData("org.eclipse.swt.skin.class"), String.class));
  }

  public static void setSkinClass(@Nullable String value, @NotNull Control control)
  {
    // The data is written only when the value differs from the current reading, so setting the
    // same class again leaves the control untouched.
    if (!Objects.equals(value, getSkinClass(control)))
      control.setData("org.eclipse.swt.skin.class", value);
  }

  public static Color getBackgroundPrev(@NotNull Control control)
  {
    Color background = (Color)Casts.cast(control.getData("background.prev"), Color.class);
    // When no earlier color was saved, the control's current background is returned instead.
    return background != null ? background : control.getBackground();
  }

  public static Color getForegroundPrev(@NotNull Control control)
  {
    Color foreground = (Color)Casts.cast(control.getData("foreground.prev"), Color.class);
    return foreground != null ? foreground : control.getForeground();
  }

  public static void setBackgroundTheme(@NotNull Color color, @NotNull Control control)
  {
    // Only the first call saves a color, so after repeated theming the saved value is still the
    // control's original background.
    if (control.getData("background.prev") == null)
      control.setData("background.prev", control.getBackground());
    control.setBackground(color);
  }

  public static void setForegroundTheme(@NotNull Color color, @NotNull Control control)
  {
    if (control.getData("foreground.prev") == null)
      control.setData("foreground.prev", control.getForeground());
    control.setForeground(color);
  }

  @NotNull
  public static ColorPalette getColorTheme(@NotNull Display display)
  {
    // Needs setColorTheme to have run for this display; the not-null check guards the lookup.
    return (ColorPalette)Checks.checkNotNull(Casts.cast(display.getData("colorTheme"), ColorPalette.class));
  }

  static void setColorTheme(@NotNull Display display, @NotNull ColorPalette colorTheme)
  {
    // A display can be given a palette only once; a second call fails this check.
    Checks.check(display.getData("colorTheme") == null);
    display.setData("colorTheme", colorTheme);
  }

  @Nullable
  public static Color resolveColor(String name, @NotNull Control control)
  {
    // Reads the same key as getColorTheme but tolerates a missing palette and returns null
    // instead.
    ColorPalette palette = (ColorPalette)Casts.cast(control.getDisplay().getData("colorTheme"), ColorPalette.class);

    if (palette != null)
    {
      String skinClass = getSkinClass(control);

      if (skinClass != null)
      {
        // The skin-class lookup is tried first; if it yields null, the plain lookup by name below
        // decides the result.
        Color color = palette.getColor(name, skinClass, null);
        if (color != null)
          return color;
      }

      return palette.getColor(name);
    }

    return null;
  }

  @Nullable
  public static Color getThemeColor(String name, @NotNull Display display)
  {
    ColorPalette palette = (ColorPalette)Casts.cast(display.getData("colorTheme"), ColorPalette.class);
    return palette != null ? palette.getColor(name, null, null) : null;
  }

  @NotNull
  public static Color requireThemeColor(String name, @NotNull Display display)
  {
    Color color = getThemeColor(name, display);
    if (color == null)
    {
      // Reports the missing color and falls back to a conspicuous system color
      new Throwable().printStackTrace();
      // The stack trace shows where the missing name was requested, and magenta makes the gap
      // visible on screen.
      color = display.getSystemColor(SWT.COLOR_MAGENTA);
    }

    return color;
  }

  public static void setThemeHandler(@NotNull Control control, @NotNull ThemeHandler themeHandler)
  {
    // Each control takes one ThemeHandler; installing a second one fails this check.
    Checks.check(control.getData("themeHandler") == null);
    control.setData("themeHandler", themeHandler);
  }

  public static boolean applyTheme(@NotNull Control control, @NotNull Theme theme)
  {
    Object behavior = control.getData("themeHandler");
    // The return value tells the caller whether a handler was found and run, which lets it treat
    // controls without one differently.
    if (behavior instanceof ThemeHandler)
    {
      ((ThemeHandler)behavior).applyTheme(theme);
      return true;
    }
    else
    {
      return false;
    }
  }

  @Nullable
  public static Listener getThemeListener(@NotNull Control control)
  {
    return (Listener)Casts.cast(control.getData("themeListener"), Listener.class);
  }

  public static void setThemeListener(@NotNull Control control, @Nullable Listener listener)
  {
    // Passing null stores null and so clears the listener.
    control.setData("themeListener", listener);
  }
}
