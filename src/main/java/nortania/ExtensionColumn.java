package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A file's extension: what follows the last dot of its name, unless the name starts with it.
 * Directories have none.
 */
final class ExtensionColumn extends ColumnBase
{
    final FileManagerPanel panel;

    ExtensionColumn( FileManagerPanel panel, String name )
    {
        super( name );
        this.panel = panel;
    }

    @NotNull
    @Override
    public String getText( @NotNull Object element )
    {
        Entry entry = (Entry)element;
        int dot = entry.getName().lastIndexOf( '.' );
        return entry.isDirectory() || dot <= 0 ? "" : entry.getName().substring( dot + 1 );
    }
}
