/*
 * Gives each entry a right-aligned size text and orders entries by size for sorting.
 */
package nortania;

import java.text.NumberFormat;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * A file's size, right-aligned: as "1.5 KB" while the panel shows extensions, else in grouped
 * bytes. Directories show "<DIR>" and sort by name.
 */
final class SizeColumn extends ColumnBase
{
    final FileManagerPanel panel;
    final NumberFormat sizeFormat;

    SizeColumn( FileManagerPanel panel, String name, NumberFormat sizeFormat )
    {
        super( name );
        this.panel = panel;
        this.sizeFormat = sizeFormat;
    }

    @Override
    public int getAlignment()
    {
        return SWT.RIGHT;
    }

    @NotNull
    @Override
    public String getText( @NotNull Object element )
    {
        Entry entry = (Entry)element;
        // The parent link shows nothing, and this check comes before the directory test.
        if( entry.isParentLink() )
            return "";
        if( entry.isDirectory() )
            return "<DIR>";
        // showExtensions is read on each call, so the choice of format follows the panel's current
        // value.
        return panel.showExtensions ? Text.formatSize( entry.getSize() ) : sizeFormat.format( entry.getSize() );
    }

    @Override
    public int compare( @NotNull Object element1, @NotNull Object element2, boolean reversed )
    {
        // Orders by getSize alone, and Booleans.orient applies the reversed flag to the
        // comparison.
        return Booleans.orient( Long.compare( ((Entry)element1).getSize(), ((Entry)element2).getSize() ), reversed );
    }
}
