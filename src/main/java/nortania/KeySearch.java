package nortania;

import org.eclipse.swt.widgets.Table;

/**
 * Resizes a table's main column to fill the width the other columns leave, keeping at least the
 * table's minimum column width.
 */
final class KeySearch
{
    private final FileTable fileTable;

    KeySearch( FileTable fileTable )
    {
        this.fileTable = fileTable;
    }

    void resize()
    {
        Table table = (Table)fileTable.getControl();
        int main = fileTable.getMainColumnIndex();
        int width = table.getClientArea().width;
        for( int i = 0; i < table.getColumnCount(); i++ )
        {
            if( i != main )
                width -= fileTable.getColumnWidth( i );
        }
        table.getColumn( main ).setWidth( Math.max( fileTable.getMinColumnWidth(), width ) );
    }
}
