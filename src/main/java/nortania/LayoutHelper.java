package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Layout hints kept on a control: its margins, which widen its preferred size, and a size hint that
 * replaces the preferred size. An instance lays out the fields of a parent in rows, each label
 * beside its editor.
 */
public final class LayoutHelper {
    private final Composite parent;

    private LayoutHelper(@NotNull Composite parent) {
        this.parent = parent;
        parent.setLayout(new GridLayout(2, false));
    }

    @NotNull
    public static LayoutHelper forParent(@NotNull Composite parent) {
        return new LayoutHelper(parent);
    }

    /**
     * Adds a row: the field's label, then its editor as wide as its hint and growing with the
     * parent.
     */
    @NotNull
    public LayoutHelper add(@NotNull TextField field) {
        field.getLabel().setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.widthHint = getHintSize(field.getControl()).x;
        field.getControl().setLayoutData(data);
        return this;
    }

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
