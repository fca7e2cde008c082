/*
 * Fixed-width, monospace table column that cannot be sorted and shows each entry's attribute text.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class AttributeColumn extends ColumnBase
{
    final FileManagerPanel panel;

    AttributeColumn( FileManagerPanel panel, String name )
    {
        // The panel is assigned before super( name ), so the ColumnBase constructor already sees
        // it set.
        this.panel = panel;

        super( name );

        setResizable( false );
        setFont( Threads.getResources().getMonospaceFont() );
    }

    public String getAttributes( @NotNull Entry element )
    {
        return element.getAttributes();
    }

    @Override
    protected boolean isSortable()
    {
        return false;
    }

    @Override
    public String getText( @NotNull Object element )
    {
        return getAttributes( (Entry)element );
    }
}
