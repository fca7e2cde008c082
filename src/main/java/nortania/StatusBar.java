/*
 * Keeps one label under a panel. update rebuilds its whole text from the selection and the focused
 * entry on each call, then lays the label out again.
 */
package nortania;

import java.text.DateFormat;
import java.util.Date;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A line under a panel: how many entries are selected and their size, then the entry under the
 * cursor with its last-modified time.
 */
final class StatusBar
{
    private final DateFormat dateFormat;
    private final Label label;

    StatusBar( @NotNull DateFormat dateFormat, @NotNull Composite parent )
    {
        this.dateFormat = dateFormat;
        label = WidgetFactory.createPlainLabel( "", parent );
    }

    @NotNull
    Control getControl()
    {
        return label;
    }

    void update( @NotNull Set selection, @Nullable Entry focused )
    {
        long size = 0;
        // Sums getSize over the selection, casting each raw element to Entry; an empty selection
        // gives "0 selected" with a size of 0.
        for( Object o : selection )
            size += ((Entry)o).getSize();
        String text = selection.size() + " selected (" + Text.formatSize( size ) + ")";
        // A null focus or the parent link adds nothing after the selection summary.
        if( focused != null && !focused.isParentLink() )
            text += "    " + focused.getName() + "  " + dateFormat.format( new Date( focused.getModified() ) );
        label.setText( text );
        // Lays the label out again within its parent so that a longer text gets room instead of
        // keeping its old width.
        label.getParent().layout( new Control[] { label } );
    }
}
