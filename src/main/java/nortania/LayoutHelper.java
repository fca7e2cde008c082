package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Layout hints kept on a control: its margins, which widen its preferred size, and a size hint that
 * replaces the preferred size.
 */
public final class LayoutHelper {

    public static void setMargins(@NotNull Control control, @NotNull Margins margins) {
        control.setData("layout.margins", margins);
    }

    public static void setHintSize(@NotNull Control control, @NotNull Point size) {
        control.setData("layout.hintSize", size);
    }

    /**
     * The size hint when one was set, else the preferred size with the margins around it.
     */
    @NotNull
    public static Point getHintSize(@NotNull Control control) {
        final Point hint = (Point)Casts.cast(control.getData("layout.hintSize"), Point.class);
        if (hint != null) {
            return hint;
        }
        final Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        final Margins margins = (Margins)Casts.cast(control.getData("layout.margins"), Margins.class);
        if (margins != null) {
            size.x += margins.left + margins.right;
            size.y += margins.top + margins.bottom;
        }
        return size;
    }
}
