package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The OK and Cancel buttons of a dialog. OK runs its action and is enabled as the action is.
 */
public final class ButtonBar
{
    private String okText = "OK";

    public void setOkText( @NotNull String okText )
    {
        this.okText = okText;
    }

    /**
     * Creates the buttons at the right of the parent and returns OK, the default button.
     */
    @NotNull
    Button create( @NotNull Composite parent, @NotNull Action ok, @NotNull Runnable cancel )
    {
        Composite bar = WidgetFactory.createPanel( parent );
        bar.setLayoutData( new GridData( SWT.END, SWT.CENTER, true, false ) );
        bar.setLayout( new GridLayout( 2, true ) );
        Button okButton = WidgetFactory.createButton( false, bar );
        okButton.setText( okText );
        okButton.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );
        Runnable update = () -> {
            if( !okButton.isDisposed() )
                okButton.setEnabled( ok.isEnabled() );
        };
        update.run();
        ok.addChangeListener( update );
        okButton.addListener( SWT.Selection, event -> ok.run() );
        Button cancelButton = WidgetFactory.createButton( false, bar );
        cancelButton.setText( "Cancel" );
        cancelButton.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );
        cancelButton.addListener( SWT.Selection, event -> cancel.run() );
        return okButton;
    }
}
