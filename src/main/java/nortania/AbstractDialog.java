package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A modal dialog: its description and prompt above the area its subclass fills, OK and Cancel
 * below. OK is an ApplyOptionsAction on this dialog, enabled while the editor context is valid:
 * it saves the values, tells the action listeners and closes the dialog.
 */
public abstract class AbstractDialog implements OptionsTarget
{
    private final String description;
    private final String prompt;
    private final EditorContext editorContext;
    private final ButtonBar buttonBar = new ButtonBar();
    private final List actionListeners = new ArrayList();
    private String title = "";
    private Shell shell;

    /**
     * The id and name identify the dialog to the code that opens it; they are not shown.
     */
    protected AbstractDialog( int id, @NotNull String name, @NotNull String description, @NotNull String prompt, @NotNull EditorContext settings )
    {
        this.description = description;
        this.prompt = prompt;
        this.editorContext = settings;
    }

    @NotNull
    protected abstract Control createControl( @NotNull Composite dialogArea );

    /**
     * Subclasses copy the values of their editors here.
     */
    protected void saveValue()
    {
    }

    public void setTitle( @NotNull String title )
    {
        this.title = title;
        if( shell != null )
            shell.setText( title );
    }

    @NotNull
    public ButtonBar getButtonBar()
    {
        return buttonBar;
    }

    @NotNull
    public EditorContext getEditorContext()
    {
        return editorContext;
    }

    public void addActionListener( @NotNull ActionListener listener )
    {
        actionListeners.add( listener );
    }

    @Override
    public void apply( @NotNull EditorContext settings )
    {
        saveValue();
        for( Object listener : actionListeners )
            ((ActionListener)listener).actionPerformed();
        shell.dispose();
    }

    /**
     * Shows the dialog and returns once it is closed.
     */
    public void open()
    {
        Display display = Display.getCurrent();
        shell = new Shell( display.getActiveShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL );
        shell.setText( title );
        shell.setLayout( new GridLayout( 1, false ) );
        WidgetFactory.createPlainLabel( description, shell );
        Label promptLabel = WidgetFactory.createPlainLabel( prompt, shell );
        promptLabel.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false ) );
        Composite dialogArea = WidgetFactory.createPanel( shell );
        dialogArea.setLayout( new FillLayout() );
        dialogArea.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
        createControl( dialogArea );

        Action ok = new ApplyOptionsAction( this, editorContext );
        Runnable validity = () -> ok.setEnabled( editorContext.isValid() );
        validity.run();
        editorContext.addChangeListener( validity );
        shell.addListener( SWT.Dispose, event -> editorContext.removeChangeListener( validity ) );
        shell.setDefaultButton( buttonBar.create( shell, ok, shell::dispose ) );

        shell.pack();
        shell.open();
        while( !shell.isDisposed() )
        {
            if( !display.readAndDispatch() )
                display.sleep();
        }
    }
}
