/*
 * Checks that setting a theme on a ThemeManager recolours a label already shown in an open shell,
 * as well as widgets created afterwards. It also checks that the label's pre-theme background
 * survives as its previous value through a second theme colour. Finally, a link made by
 * WidgetFactory must take the link skin-class foreground, while a plain label keeps the general
 * one.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class ThemeTest {

    @Test
    void themeReachesOpenShellsAndLaterWidgets() {
        Display display = SwtTests.display();
        // The program makes its manager before any shell, so every widget is skinnable.
        ThemeManager manager = new ThemeManager(display);
        Shell shell = new Shell(display);
        Label before = new Label(shell, SWT.NONE);
        Color original = before.getBackground();
        shell.open();
        // Runs the event loop so the shell is actually shown before the theme changes.
        SwtTests.spin(100);

        Theme theme = new Theme();
        manager.setTheme(theme);
        assertSame(theme, ThemeHelper.getColorTheme(display));
        Color background = theme.getColor("background");
        // Without this, the wait below could pass even if the theme were never applied.
        assertNotEquals(original, background);
        // The recolour is only seen after the event loop runs, so this polls until the background
        // matches or a limit of 2000 runs out.
        assertTrue(SwtTests.spinUntil(2000, () -> background.equals(before.getBackground())));
        assertEquals(original, ThemeHelper.getBackgroundPrev(before));

        // A second theme colour leaves the first original in place.
        ThemeHelper.setBackgroundTheme(display.getSystemColor(SWT.COLOR_RED), before);
        assertEquals(original, ThemeHelper.getBackgroundPrev(before));

        // The link's skin class wins over the general foreground.
        Link link = WidgetFactory.createLink("<a>home</a>", e -> {}, shell);
        Label later = new Label(shell, SWT.NONE);
        assertTrue(SwtTests.spinUntil(2000, () -> background.equals(later.getBackground())));
        assertEquals(theme.getColor("foreground", "link", null), link.getForeground());
        assertNotEquals(theme.getColor("foreground"), link.getForeground());
        assertEquals(theme.getColor("foreground"), later.getForeground());
        shell.dispose();
    }
}
