/*
 * Keeps a map from color ids to color strings, filled from Properties or by setters. Setters that
 * take color objects turn them into "#rrggbb" text. Other values name constants of the same theme.
 * writeTheme writes all entries as a commented-out properties file, with a section header before
 * the first constant and before the first color.
 */
package nortania;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ColorTheme
{
  /**
   * Raw map whose keys and values are Strings, as loadColors and the setters ensure.
   */
  private final Map colors;

  public ColorTheme()
  {
    colors = new HashMap();
  }

  public ColorTheme(@NotNull Properties properties)
  {
    colors = new HashMap();
    loadColors(properties);
  }

  @Nullable
  public String getColor(@NotNull String id)
  {
    return (String)colors.get(id);
  }

  public void loadColors(@NotNull Properties properties)
  {
    // Only String-to-String pairs are stored, and they overwrite existing ids; other pairs are
    // logged and skipped.
    for (var entry : properties.entrySet())
    {
      var key = entry.getKey();
      var value = entry.getValue();
      if (key instanceof String && value instanceof String)
        colors.put(key, value);
      else
        LogUtil.getLogger("theme").debug("invalid " + key + " -> " + value);
    }
  }

  public void setColor(@NotNull String id, @NotNull String value)
  {
    colors.put(id, value);
  }

  public void setColor(@NotNull String id, @NotNull ColorValue value)
  {
    putRgb(id, value.getRed(), value.getGreen(), value.getBlue());
  }

  public void setColor(@NotNull String id, @NotNull Color color)
  {
    putRgb(id, color.getRed(), color.getGreen(), color.getBlue());
  }

  public void setColor(@NotNull String id, @NotNull RGB color)
  {
    putRgb(id, color.red, color.green, color.blue);
  }

  public void writeTheme(@NotNull String idType, @NotNull String idExtends, @NotNull String valExtends, @NotNull BufferedWriter writer) throws IOException
  {
    var ids = new ArrayList();
    var colorValues = new HashSet();
    // The filter is built over the still-empty set, which the loop below fills before the sort
    // uses it.
    var colorConstants = new ColorKeyFilter(this, colorValues);

    // Values that are not explicit colors name constants defined in this theme
    for (var id : colors.keySet())
    {
      ids.add(id);
      var value = (String)colors.get(id);
      // A value such as "#1e1e1e" is an explicit color, while a value such as "background" adds
      // "background" to the set of constant ids.
      if (value != null && !value.startsWith("#"))
        colorValues.add(value);
    }

    // Each header below is written once, before the first id of its kind, so sections only group
    // cleanly as far as this sort places constant ids together.
    ids.sort(Sorting.filtered(colorConstants, SortOrder.DEFAULT));

    writer.write("# This file lists the color values of the default dark theme.");
    writer.newLine();
    writer.write("# Each line starting with a # is a comment.");
    writer.newLine();
    writer.write("# To overwrite certain colors remove the leading # and change the color values.");
    writer.newLine();
    writer.newLine();

    writer.write("# The \"" + idExtends + "\" line defines which color definitions to use if none is found here.");
    writer.newLine();
    writer.write(idExtends + "=" + valExtends);
    writer.newLine();
    writer.newLine();

    writer.write("# The \"" + idType + "\" line determines what editor theme should be used by default ('light' or 'dark').");
    writer.newLine();
    // The type line is written commented out, showing "dark" when the theme has no entry for
    // idType.
    writer.write("#" + idType + "=" + colors.getOrDefault(idType, "dark"));
    writer.newLine();
    writer.newLine();

    // Removed here so the type id is not written a second time in the loop.
    ids.remove(idType);

    var unwritten = ids.iterator();
    var writeConstants = true;
    var writeColors = true;

    while (unwritten.hasNext())
    {
      var id = unwritten.next();

      // Ids named as values by other entries count as constants; all others count as colors.
      if (colorValues.contains(id))
      {
        if (writeConstants)
        {
          writer.write("# A few color constants that can be used below (#rrggbb):");
          writer.newLine();
          writeConstants = false;
        }
      }
      else if (writeColors)
      {
        writer.newLine();
        writer.write("# These entries define the actual colors, either by using an explicit color (#rrggbb) or a color name.");
        writer.newLine();
        writer.write("# \"inherit\" means to use the parent control's color, \"default\" to use the component's default color.");
        writer.newLine();
        writeColors = false;
      }

      // Every entry is written with a leading #, so the whole file is inert until a line is
      // uncommented.
      writer.write("#" + id + "=" + colors.get(id));
      writer.newLine();
    }
  }

  private void putRgb(String id, int red, int green, int blue)
  {
    // Each channel is masked to its low 8 bits, so red 0x12, green 0x34 and blue 0x56 give
    // 0x123456, written as "#123456"; a channel of 256 masks to 0.
    int rgb = (((255 & red) << 16) + ((255 & green) << 8) + (255 & blue));
    colors.put(id, "#" + SurrogateUtil.toPaddedHex(rgb, 6));
  }
}
