package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The bar beside a panel's status line that holds its navigation buttons.
 */
final class NavigationBar
{
    private final Toolbar toolbar;

    NavigationBar( @NotNull Composite parent )
    {
        toolbar = new Toolbar( parent, false, true, false );
    }

    @NotNull
    Control getControl()
    {
        return toolbar;
    }
}
