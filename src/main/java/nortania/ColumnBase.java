/*
 * Supplies column defaults: left alignment, resizable unless a subclass turns it off, the table's
 * font unless a subclass sets one, and sorting by compared cell text.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A resizable, sortable, left-aligned column in the table's font; by default it sorts by its
 * text.
 */
abstract class ColumnBase implements Column
{
    private final String name;
    private boolean resizable = true;
    private Font font;

    ColumnBase( @NotNull String name )
    {
        this.name = name;
    }

    @NotNull
    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public int getAlignment()
    {
        return SWT.LEFT;
    }

    @Override
    public boolean isResizable()
    {
        return resizable;
    }

    protected void setResizable( boolean resizable )
    {
        this.resizable = resizable;
    }

    @Nullable
    @Override
    public Font getFont()
    {
        return font;
    }

    protected void setFont( @Nullable Font font )
    {
        this.font = font;
    }

    protected boolean isSortable()
    {
        return true;
    }

    /**
     * This method is final, so isSortable is the only hook through which a subclass turns sorting
     * off, by returning false.
     */
    @Override
    public final boolean canSort()
    {
        return isSortable();
    }

    /**
     * Compares the cell texts ignoring case first, then by case, and negates the result when
     * reversed. For example, "b" against "A" gives a positive value, and a negative one when
     * reversed.
     */
    @Override
    public int compare( @NotNull Object element1, @NotNull Object element2, boolean reversed )
    {
        return Booleans.orient( Booleans.compareText( getText( element1 ), getText( element2 ) ), reversed );
    }
}
