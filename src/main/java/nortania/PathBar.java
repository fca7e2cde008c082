/*
 * Wraps a bordered, read-only text box that shows the panel's directory. The text changes only
 * when update runs.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the directory of a panel; its text can be selected and copied.
 */
final class PathBar
{
    private final FileManagerPanel panel;
    private final Text text;

    PathBar( @NotNull FileManagerPanel panel, @NotNull Composite parent )
    {
        this.panel = panel;
        text = WidgetFactory.createTextBoxWithStyle( parent, SWT.BORDER | SWT.READ_ONLY );
    }

    @NotNull
    Control getControl()
    {
        return text;
    }

    void update()
    {
        // A panel without a directory shows an empty box; getDirectory is called twice, once for
        // the test and once for the text.
        text.setText( panel.getDirectory() != null ? panel.getDirectory().toString() : "" );
    }
}
