package nortania;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * Hands the keys pressed in a panel's table without modifiers to the panel's drive and favorite
 * keys; a key the panel takes goes no further.
 */
final class TableKeyListener
{
    TableKeyListener( @NotNull FileManagerPanel panel, @NotNull FileTable fileTable )
    {
        fileTable.getControl().addListener( SWT.KeyDown, event -> {
            if( event.doit && (event.stateMask & SWT.MODIFIER_MASK) == 0 && panel.handleKey( event.character, event.keyCode ) )
                event.doit = false;
        } );
    }
}
