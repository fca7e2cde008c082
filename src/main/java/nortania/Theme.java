package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The colours of /nortania/theme.properties, and the values Config puts in for the panels.
 * ThemeManager applies it: it becomes the display's ColorPalette, and each control gets its
 * background and foreground from it.
 */
public final class Theme implements ColorPalette
{
  private final Properties colors = new Properties();
  private final Map cache = new HashMap();
  private final Map values = new HashMap();

  public Theme()
  {
    try (InputStream in = Theme.class.getResourceAsStream("theme.properties"))
    {
      colors.load(in);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  @Nullable
  @Override
  public Color getColor(@NotNull String name, @Nullable String skinClass, @Nullable Color def)
  {
    String value = colors.getProperty(skinClass != null ? skinClass + "." + name : name);
    if (value == null)
      return def;
    return (Color)cache.computeIfAbsent(value, v -> new Color(Display.getDefault(),
                                                              Integer.parseInt(value.substring(1, 3), 16),
                                                              Integer.parseInt(value.substring(3, 5), 16),
                                                              Integer.parseInt(value.substring(5, 7), 16)));
  }

  @Nullable
  public Object get(@NotNull Object key)
  {
    return values.get(key);
  }

  public void put(@NotNull Object key, @Nullable Object value)
  {
    values.put(key, value);
  }

  void apply(@NotNull Display display)
  {
    ThemeHelper.setColorTheme(display, this);
  }

  /**
   * A control with a ThemeHandler themes itself; any other gets the colours the theme has for it.
   */
  void apply(@NotNull Widget widget)
  {
    if (!(widget instanceof Control control) || ThemeHelper.applyTheme(control, this))
      return;

    Color background = ThemeHelper.resolveColor("background", control);
    if (background != null)
      ThemeHelper.setBackgroundTheme(background, control);
    Color foreground = ThemeHelper.resolveColor("foreground", control);
    if (foreground != null)
      ThemeHelper.setForegroundTheme(foreground, control);
  }
}
