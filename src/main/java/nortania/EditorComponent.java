package nortania;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A control that edits a value.
 */
public interface EditorComponent
{
    @NotNull
    Control getControl();

    /**
     * Told of each change of the value.
     */
    void addChangeListener( @NotNull Runnable listener );
}
