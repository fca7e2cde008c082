package nortania;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table of elements in columns. Rows are ordered by the group comparator, then by the sort
 * order's columns, then by the main column; the style provider colours them with the theme's
 * colour of their style. The selected row is the cursor. A click on a header sorts by its column,
 * a second one reverses it.
 */
public final class FileTable
{
    private final Composite composite;
    private final Table table;
    private final List columns = new ArrayList();
    private final List keyBindings = new ArrayList();
    private List elements = new ArrayList();
    private StyleProvider styleProvider;
    private Comparator groupComparator;
    private HeaderSpec[] sortOrder = new HeaderSpec[0];
    private int mainColumn = -1;
    private int minColumnWidth;
    private int maxColumnWidth = Integer.MAX_VALUE;
    private boolean defaultSelectionEnabled = true;
    private Runnable selectionListener;
    private Runnable viewStateListener;
    private Runnable defaultAction;
    private MenuActionSource menuProvider;
    private KeySearch columnResizer;

    public FileTable( boolean multiSelection, @NotNull Composite parent )
    {
        composite = new Composite( parent, SWT.NONE );
        composite.setLayout( new FillLayout() );
        table = new Table( composite, SWT.BORDER | SWT.FULL_SELECTION | (multiSelection ? SWT.MULTI : SWT.SINGLE) );
        table.setHeaderVisible( true );
        table.addListener( SWT.Selection, event -> {
            fireSelection();
            if( viewStateListener != null )
                viewStateListener.run();
        } );
        table.addListener( SWT.DefaultSelection, event -> {
            if( defaultAction != null )
                defaultAction.run();
        } );
        table.addListener( SWT.KeyDown, this::dispatchKey );
        table.addListener( SWT.MenuDetect, this::showMenu );
        table.addListener( SWT.Resize, event -> resizeColumns() );
    }

    @NotNull
    public Composite getComposite()
    {
        return composite;
    }

    @NotNull
    public Control getControl()
    {
        return table;
    }

    public void setFocus()
    {
        table.setFocus();
    }

    /**
     * Runs the runnable later on the UI thread, unless the table is gone by then.
     */
    public void invokeLater( @NotNull Runnable runnable )
    {
        table.getDisplay().asyncExec( () -> {
            if( !table.isDisposed() )
                runnable.run();
        } );
    }

    public void addColumn( @NotNull Column column, boolean main, int width )
    {
        TableColumn tc = new TableColumn( table, column.getAlignment() );
        tc.setText( column.getName() );
        tc.setResizable( column.isResizable() );
        setWidth( tc, width );
        tc.addListener( SWT.Selection, event -> sortBy( column ) );
        tc.addListener( SWT.Resize, event -> {
            if( columns.indexOf( column ) == mainColumn )
                return;
            // GTK widens the last column over the free room; only a user's resize changes the width meant.
            if( column.isResizable() )
                tc.setData( "width", tc.getWidth() );
            resizeColumns();
        } );
        if( main )
            mainColumn = columns.size();
        columns.add( column );
    }

    /**
     * Adds a column as wide as the widest of the samples and its header, in its own font.
     */
    public void addColumnWithSamples( @NotNull Column column, @NotNull String[] samples )
    {
        GC gc = new GC( table );
        if( column.getFont() != null )
            gc.setFont( column.getFont() );
        int width = gc.textExtent( column.getName() ).x;
        for( String sample : samples )
            width = Math.max( width, gc.textExtent( sample ).x );
        gc.dispose();
        addColumn( column, false, width + 24 );
    }

    /**
     * Holds every column but the main one within min..max pixels; the main column keeps at least
     * min.
     */
    public void setColumnWidthLimits( int min, int max )
    {
        minColumnWidth = min;
        maxColumnWidth = max;
        for( int i = 0; i < columns.size(); i++ )
        {
            if( i != mainColumn )
                setWidth( table.getColumn( i ), MathUtil.clamp( min, getColumnWidth( i ), max ) );
        }
    }

    /**
     * The resizer gives the main column the room the others leave, whenever the table or a
     * column is resized.
     */
    public void setColumnResizer( @Nullable KeySearch columnResizer )
    {
        this.columnResizer = columnResizer;
        resizeColumns();
    }

    private static void setWidth( TableColumn column, int width )
    {
        column.setData( "width", width );
        column.setWidth( width );
    }

    /**
     * The width a column is meant to have, set by the table or the user.
     */
    int getColumnWidth( int index )
    {
        return (Integer)table.getColumn( index ).getData( "width" );
    }

    int getMainColumnIndex()
    {
        return mainColumn;
    }

    int getMinColumnWidth()
    {
        return minColumnWidth;
    }

    private void resizeColumns()
    {
        if( columnResizer != null && mainColumn >= 0 )
            columnResizer.resize();
    }

    public void setStyleProvider( @Nullable StyleProvider styleProvider )
    {
        this.styleProvider = styleProvider;
    }

    public void setGroupComparator( @Nullable Comparator groupComparator )
    {
        this.groupComparator = groupComparator;
    }

    /**
     * Specs of columns that cannot sort are left out; when none is left, the order stays.
     */
    public void setSortOrder( @NotNull HeaderSpec[] order )
    {
        List specs = new ArrayList();
        for( HeaderSpec spec : order )
        {
            Column column = findColumn( spec.getColumnName() );
            if( column != null && column.canSort() )
                specs.add( spec );
        }
        if( specs.isEmpty() )
            return;
        sortOrder = (HeaderSpec[])specs.toArray( new HeaderSpec[0] );
        HeaderSpec first = sortOrder[0];
        table.setSortColumn( table.getColumn( columns.indexOf( findColumn( first.getColumnName() ) ) ) );
        table.setSortDirection( first.isReversed() ? SWT.DOWN : SWT.UP );
        refresh();
    }

    private void sortBy( Column column )
    {
        boolean reversed = sortOrder.length > 0 && sortOrder[0].getColumnName().equals( column.getName() ) && !sortOrder[0].isReversed();
        setSortOrder( new HeaderSpec[] { new HeaderSpec( column.getName(), reversed ) } );
    }

    @Nullable
    private Column findColumn( String name )
    {
        for( Object column : columns )
        {
            if( ((Column)column).getName().equals( name ) )
                return (Column)column;
        }
        return null;
    }

    /**
     * Shows new elements. Selected elements that are among them stay selected.
     */
    public void setElements( @NotNull List elements )
    {
        List selected = getSelectedElements();
        this.elements = new ArrayList( elements );
        sortAndFill( selected );
        if( defaultSelectionEnabled && table.getSelectionCount() == 0 && table.getItemCount() > 0 )
            table.setSelection( 0 );
    }

    /**
     * The elements in the order shown.
     */
    @NotNull
    public List getElements()
    {
        return new ArrayList( elements );
    }

    public int getItemCount()
    {
        return elements.size();
    }

    /**
     * Sorts and shows the elements again, keeping the selection.
     */
    public void refresh()
    {
        sortAndFill( getSelectedElements() );
    }

    private void sortAndFill( List selected )
    {
        Comparator order = ( e1, e2 ) -> 0;
        if( groupComparator != null )
            order = groupComparator;
        for( HeaderSpec spec : sortOrder )
        {
            Column column = findColumn( spec.getColumnName() );
            order = order.thenComparing( ( e1, e2 ) -> column.compare( e1, e2, spec.isReversed() ) );
        }
        if( mainColumn >= 0 )
        {
            Column main = (Column)columns.get( mainColumn );
            order = order.thenComparing( ( e1, e2 ) -> main.compare( e1, e2, false ) );
        }
        elements.sort( order );

        table.setItemCount( elements.size() );
        List indices = new ArrayList();
        for( int i = 0; i < elements.size(); i++ )
        {
            Object element = elements.get( i );
            TableItem item = table.getItem( i );
            for( int c = 0; c < columns.size(); c++ )
            {
                Column column = (Column)columns.get( c );
                item.setText( c, column.getText( element ) );
                item.setFont( c, column.getFont() );
            }
            if( selected.contains( element ) )
                indices.add( i );
        }
        table.setSelection( indices.stream().mapToInt( i -> (Integer)i ).toArray() );
        redraw();
    }

    /**
     * Colours every row anew by its style.
     */
    public void redraw()
    {
        for( int i = 0; i < elements.size(); i++ )
        {
            StyleKey style = styleProvider != null ? styleProvider.getStyle( elements.get( i ) ) : null;
            Color color = style != null ? ThemeHelper.resolveColor( style.getName(), table ) : null;
            table.getItem( i ).setForeground( color );
        }
        table.redraw();
    }

    @NotNull
    public List getSelectedElements()
    {
        List selected = new ArrayList();
        for( int index : table.getSelectionIndices() )
        {
            if( index < elements.size() )
                selected.add( elements.get( index ) );
        }
        return selected;
    }

    /**
     * The index of the cursor's row, -1 for none.
     */
    public int getFocusedIndex()
    {
        return table.getSelectionIndex();
    }

    public void setFocusedIndex( int index )
    {
        table.setSelection( index );
        table.showSelection();
        fireSelection();
    }

    @Nullable
    public Object getFocusedElement()
    {
        int index = getFocusedIndex();
        return index >= 0 && index < elements.size() ? elements.get( index ) : null;
    }

    /**
     * Puts the cursor on the element and draws the rows anew.
     */
    public void setFocusedElement( @NotNull Object element )
    {
        int index = elements.indexOf( element );
        if( index >= 0 )
            setFocusedIndex( index );
        redraw();
    }

    /**
     * The view state is the indices of the selected rows.
     */
    @NotNull
    public List getViewState()
    {
        List state = new ArrayList();
        for( int index : table.getSelectionIndices() )
            state.add( index );
        return state;
    }

    public void setViewState( @NotNull List indices )
    {
        table.setSelection( indices.stream().mapToInt( i -> (Integer)i ).filter( i -> i < elements.size() ).toArray() );
        table.showSelection();
        fireSelection();
    }

    public void setSelectionListener( @Nullable Runnable selectionListener )
    {
        this.selectionListener = selectionListener;
    }

    /**
     * Told when the user changes the selection.
     */
    public void setViewStateListener( @Nullable Runnable viewStateListener )
    {
        this.viewStateListener = viewStateListener;
    }

    private void fireSelection()
    {
        if( selectionListener != null )
            selectionListener.run();
    }

    /**
     * Run by a double click on a row, or Enter where no shortcut takes it.
     */
    public void setDefaultAction( @Nullable Runnable defaultAction )
    {
        this.defaultAction = defaultAction;
    }

    /**
     * Whether new elements get their first row selected when none of theirs is.
     */
    public void setDefaultSelectionEnabled( boolean enabled )
    {
        defaultSelectionEnabled = enabled;
    }

    /**
     * A key pressed in the table goes to each handler whose range holds its modifiers and
     * character; a handler that is not an SWT Listener, or null, gets nothing.
     */
    public void bindKey( @Nullable Object handler, @NotNull Limits keys )
    {
        if( handler instanceof Listener )
            keyBindings.add( new Object[] { handler, keys } );
    }

    private void dispatchKey( Event event )
    {
        int key = (event.stateMask & SWT.MODIFIER_MASK) | event.character;
        for( Object o : keyBindings )
        {
            Object[] binding = (Object[])o;
            if( event.doit && ((Limits)binding[1]).contains( key ) )
                ((Listener)binding[0]).handleEvent( event );
        }
    }

    /**
     * The provider fills the menu that a right click on the table opens.
     */
    public void setMenuProvider( @Nullable MenuActionSource menuProvider )
    {
        this.menuProvider = menuProvider;
    }

    private void showMenu( Event event )
    {
        if( menuProvider == null )
            return;
        Menu menu = new Menu( table );
        menuProvider.fillMenu( new ActionMenu( menu ) );
        menu.addListener( SWT.Hide, e -> table.getDisplay().asyncExec( menu::dispose ) );
        menu.setLocation( event.x, event.y );
        menu.setVisible( true );
    }

    public void setLinesVisible( boolean visible )
    {
        table.setLinesVisible( visible );
    }

    /**
     * The table renames nothing in place, so it is never editable.
     */
    public void setEditable( boolean editable )
    {
    }

    /**
     * The table drags nothing, so dragging stays off.
     */
    public void setDragEnabled( boolean enabled )
    {
    }
}
