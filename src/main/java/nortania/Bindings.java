package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public final class Bindings
{
    /**
     * Opens a popup menu of the source's actions below the control; it is disposed once closed.
     */
    @NotNull
    public static Menu showPopup( @NotNull Control control, @NotNull MenuActionSource source )
    {
        Menu menu = new Menu( control );
        source.fillMenu( new ActionMenu( menu ) );
        menu.addListener( SWT.Hide, e -> control.getDisplay().asyncExec( menu::dispose ) );
        menu.setLocation( control.toDisplay( 0, control.getSize().y ) );
        menu.setVisible( true );
        return menu;
    }
}
