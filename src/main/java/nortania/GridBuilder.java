package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

/**
 * A layout of rows and columns built one by one. A plain, compact, leading or trailing row or
 * column is as large as the largest control that lies in it alone; a gap is a fixed spacing; fill
 * rows and columns share the room left, or, where there are none, the plain ones do. A cell holds a control or another GridBuilder of the same
 * parent, filling the cell or centred in it; items spanning several rows or columns do not size
 * them.
 */
public final class GridBuilder extends Layout
{
    private static final int GAP = 4;
    private static final int NATURAL = 0;
    private static final int FILL = 1;
    private static final int SPACE = 2;
    private static final int PLAIN = 3;

    private final List columns = new ArrayList();
    private final List rows = new ArrayList();
    private final List cells = new ArrayList();

    private record Cell( Object item, int row, int column, int rowSpan, int columnSpan, Align vertical, Align horizontal )
    {
    }

    /**
     * The controls placed must be children of the parent, which takes the outermost builder as its
     * layout.
     */
    public GridBuilder( @NotNull Composite parent )
    {
    }

    public int addColumn()
    {
        return add( columns, PLAIN );
    }

    public int addLeadingColumn()
    {
        return add( columns, NATURAL );
    }

    public int addTrailingColumn()
    {
        return add( columns, NATURAL );
    }

    public int addFillColumn()
    {
        return add( columns, FILL );
    }

    public int addGapColumn()
    {
        return add( columns, SPACE );
    }

    public int addRow()
    {
        return add( rows, PLAIN );
    }

    public int addCompactRow()
    {
        return add( rows, NATURAL );
    }

    public int addFillRow()
    {
        return add( rows, FILL );
    }

    public int addGapRow()
    {
        return add( rows, SPACE );
    }

    private static int add( List list, int kind )
    {
        list.add( kind );
        return list.size() - 1;
    }

    public void place( @NotNull Object item, int row, int column )
    {
        cells.add( new Cell( item, row, column, 1, 1, Align.FILL, Align.FILL ) );
    }

    public void placeAligned( @NotNull Object item, int row, int column, @NotNull Align vertical, @NotNull Align horizontal )
    {
        cells.add( new Cell( item, row, column, 1, 1, vertical, horizontal ) );
    }

    public void placeSpanning( @NotNull Object item, int row, int column, int rowSpan, int columnSpan )
    {
        cells.add( new Cell( item, row, column, rowSpan, columnSpan, Align.FILL, Align.FILL ) );
    }

    private static Point preferredSize( Object item )
    {
        return item instanceof GridBuilder grid ? grid.preferredSize() : LayoutHelper.getHintSize( (Control)item );
    }

    /**
     * The natural size of each row (horizontal false) or column (true).
     */
    private int[] sizes( boolean horizontal )
    {
        List kinds = horizontal ? columns : rows;
        int[] sizes = new int[kinds.size()];
        for( int i = 0; i < sizes.length; i++ )
        {
            if( (Integer)kinds.get( i ) == SPACE )
                sizes[i] = GAP;
        }
        for( Object o : cells )
        {
            Cell cell = (Cell)o;
            if( (horizontal ? cell.columnSpan() : cell.rowSpan()) != 1 )
                continue;
            Point size = preferredSize( cell.item() );
            int index = horizontal ? cell.column() : cell.row();
            sizes[index] = Math.max( sizes[index], horizontal ? size.x : size.y );
        }
        return sizes;
    }

    private Point preferredSize()
    {
        return new Point( sum( sizes( true ) ), sum( sizes( false ) ) );
    }

    private static int sum( int[] sizes )
    {
        int sum = 0;
        for( int size : sizes )
            sum += size;
        return sum;
    }

    /**
     * The start of each row or column in the room given, and the room's end last.
     */
    private int[] offsets( boolean horizontal, int start, int room )
    {
        List kinds = horizontal ? columns : rows;
        int[] sizes = sizes( horizontal );
        int growing = kinds.contains( FILL ) ? FILL : PLAIN;
        int fills = 0;
        for( Object kind : kinds )
        {
            if( (Integer)kind == growing )
                fills++;
        }
        int extra = Math.max( 0, room - sum( sizes ) );
        int[] offsets = new int[sizes.length + 1];
        offsets[0] = start;
        for( int i = 0; i < sizes.length; i++ )
        {
            int size = sizes[i];
            if( (Integer)kinds.get( i ) == growing )
            {
                size += extra / fills;
                extra -= extra / fills;
                fills--;
            }
            offsets[i + 1] = offsets[i] + size;
        }
        return offsets;
    }

    private void layout( Rectangle area )
    {
        int[] x = offsets( true, area.x, area.width );
        int[] y = offsets( false, area.y, area.height );
        for( Object o : cells )
        {
            Cell cell = (Cell)o;
            Rectangle bounds = new Rectangle( x[cell.column()], y[cell.row()],
                                              x[cell.column() + cell.columnSpan()] - x[cell.column()],
                                              y[cell.row() + cell.rowSpan()] - y[cell.row()] );
            Point size = preferredSize( cell.item() );
            if( cell.horizontal() == Align.CENTER )
            {
                bounds.x += Math.max( 0, bounds.width - size.x ) / 2;
                bounds.width = Math.min( bounds.width, size.x );
            }
            if( cell.vertical() == Align.CENTER )
            {
                bounds.y += Math.max( 0, bounds.height - size.y ) / 2;
                bounds.height = Math.min( bounds.height, size.y );
            }
            if( cell.item() instanceof GridBuilder grid )
                grid.layout( bounds );
            else
                ((Control)cell.item()).setBounds( bounds );
        }
    }

    @Override
    protected Point computeSize( Composite composite, int wHint, int hHint, boolean flushCache )
    {
        return preferredSize();
    }

    @Override
    protected void layout( Composite composite, boolean flushCache )
    {
        layout( composite.getClientArea() );
    }
}
