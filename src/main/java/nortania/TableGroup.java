package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * The file tables of one window: Tab in one of them moves the focus to the next, Shift+Tab to the
 * one before.
 */
public final class TableGroup
{
    private final List tables = new ArrayList();

    public void register( @NotNull FileTable table )
    {
        tables.add( table );
        table.getControl().addListener( SWT.Traverse, event -> {
            if( event.detail != SWT.TRAVERSE_TAB_NEXT && event.detail != SWT.TRAVERSE_TAB_PREVIOUS )
                return;
            int step = event.detail == SWT.TRAVERSE_TAB_NEXT ? 1 : tables.size() - 1;
            FileTable next = (FileTable)tables.get( (tables.indexOf( table ) + step) % tables.size() );
            event.doit = false;
            next.setFocus();
        } );
        table.getControl().addListener( SWT.Dispose, event -> tables.remove( table ) );
    }
}
