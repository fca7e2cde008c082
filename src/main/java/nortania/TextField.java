/*
 * Pairs a translated label with an SWT Text, multi-line or single-line as chosen at construction,
 * and exposes the Text as the editor control. The value can be read two ways: getText turns an
 * empty field into null, while getCurrentText keeps the empty string. setText takes null as empty,
 * so null and empty map to each other.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A labelled text editor, single-line or multi-line.
 */
public final class TextField implements EditorComponent
{
    private final Label label;
    private final Text text;

    public TextField( @NotNull String label, boolean multiLine, @NotNull Composite parent )
    {
        this.label = WidgetFactory.createTranslatedLabel( label, parent );
        text = multiLine ? WidgetFactory.createTextField( true, true, parent ) : WidgetFactory.createTextBox( parent, true );
    }

    @NotNull
    Label getLabel()
    {
        return label;
    }

    @NotNull
    @Override
    public Text getControl()
    {
        return text;
    }

    @Override
    public void addChangeListener( @NotNull Runnable listener )
    {
        // Each call adds a further Modify listener, and setText fires it as well as typing does.
        text.addListener( SWT.Modify, event -> listener.run() );
    }

    /**
     * Makes the field wide enough for that many average characters.
     */
    public void setVisibleLength( int length )
    {
        GC gc = new GC( text );
        // For example, an average width of 7.5 pixels and a length of 10 give 75; any fraction is
        // rounded up.
        int width = (int)Math.ceil( gc.getFontMetrics().getAverageCharacterWidth() * length );
        gc.dispose();
        LayoutHelper.setHintSize( text, text.computeSize( width, SWT.DEFAULT ) );
    }

    public void setText( @Nullable String value )
    {
        text.setText( value != null ? value : "" );
    }

    /**
     * The value entered, null when the field is empty.
     */
    @Nullable
    public String getText()
    {
        return text.getText().isEmpty() ? null : text.getText();
    }

    /**
     * The text as it stands, empty or not.
     */
    @NotNull
    public String getCurrentText()
    {
        return text.getText();
    }
}
