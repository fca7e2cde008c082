package nortania;

import org.eclipse.swt.graphics.Font;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column of a FileTable: its header name, the text of each element, and the order it sorts
 * elements in.
 */
public interface Column
{
    @NotNull
    String getName();

    @NotNull
    String getText( @NotNull Object element );

    /**
     * SWT.LEFT or SWT.RIGHT.
     */
    int getAlignment();

    boolean isResizable();

    /**
     * The font of the column's cells; null for the table's.
     */
    @Nullable
    Font getFont();

    boolean canSort();

    int compare( @NotNull Object element1, @NotNull Object element2, boolean reversed );
}
