/*
 * Shows and sorts entries by last-modified time. The text uses the panel's dateFormat, read on
 * each call, and sorting compares the raw millisecond values.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The entry's last-modified time in the panel's date format.
 */
final class TimeColumn extends ColumnBase
{
    final FileManagerPanel panel;

    TimeColumn( FileManagerPanel panel, String name )
    {
        super( name );
        this.panel = panel;
    }

    @NotNull
    @Override
    public String getText( @NotNull Object element )
    {
        Entry entry = (Entry)element;
        // The parent link gets an empty cell, but compare still orders it by its modified value.
        return entry.isParentLink() ? "" : panel.dateFormat.format( new Date( entry.getModified() ) );
    }

    @Override
    public int compare( @NotNull Object element1, @NotNull Object element2, boolean reversed )
    {
        return Booleans.orient( Long.compare( ((Entry)element1).getModified(), ((Entry)element2).getModified() ), reversed );
    }
}
