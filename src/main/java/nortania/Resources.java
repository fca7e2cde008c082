/*
 * Creates one monospace font at the height of the display's system font, and registers its
 * disposal with the display so the font is freed when the display is disposed.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Fonts shared by the widgets of a display, disposed with it.
 */
public final class Resources
{
    private final Font monospaceFont;

    Resources( @NotNull Display display )
    {
        int height = display.getSystemFont().getFontData()[0].getHeight();
        monospaceFont = new Font( display, "Monospace", height, SWT.NORMAL );
        display.disposeExec( monospaceFont::dispose );
    }

    @NotNull
    public Font getMonospaceFont()
    {
        return monospaceFont;
    }
}
