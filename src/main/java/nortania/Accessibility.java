/*
 * Gives a control a fixed accessible name by adding a listener that answers every name request
 * from assistive technology with the given string.
 */
package nortania;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class Accessibility
{
    /**
     * The name screen readers give the control.
     */
    public static void setName( @NotNull String name, @NotNull Control control )
    {
        // Each call adds a further listener; listeners already on the control stay in place.
        control.getAccessible().addAccessibleListener( new AccessibleAdapter()
        {
            @Override
            public void getName( AccessibleEvent e )
            {
                e.result = name;
            }
        } );
    }
}
