/*
 * Gives a table column the entry's name as its text and hands sorting to
 * FileManagerPanel.compareEntries, passing the reversed flag through so that method decides how
 * reversal applies.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The entry's name, sorted as FileManagerPanel.compareEntries orders names.
 */
final class NameColumn extends ColumnBase
{
    final FileManagerPanel panel;

    NameColumn( FileManagerPanel panel, String name )
    {
        super( name );
        this.panel = panel;
    }

    @NotNull
    @Override
    public String getText( @NotNull Object element )
    {
        return ((Entry)element).getName();
    }

    @Override
    public int compare( @NotNull Object element1, @NotNull Object element2, boolean reversed )
    {
        return FileManagerPanel.compareEntries( (Entry)element1, (Entry)element2, reversed );
    }
}
