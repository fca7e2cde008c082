package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * A bar of action buttons: each shows its action's icon (its name when it has none) and tool tip,
 * is enabled as the action is, and runs it when pressed.
 */
public final class Toolbar extends Composite
{
    private final ToolBar toolBar;

    public Toolbar( @NotNull Composite parent, boolean vertical, boolean flat, boolean wrap )
    {
        super( parent, SWT.NONE );
        setLayout( new FillLayout() );
        toolBar = new ToolBar( this, (vertical ? SWT.VERTICAL : SWT.HORIZONTAL) | (flat ? SWT.FLAT : SWT.NONE) | (wrap ? SWT.WRAP : SWT.NONE) );
    }

    public void addAction( @NotNull Action action )
    {
        ToolItem item = new ToolItem( toolBar, SWT.PUSH );
        Runnable update = () -> {
            if( item.isDisposed() )
                return;
            if( action.getIcon() != null )
                item.setImage( action.getIcon() );
            else
                item.setText( action.getName() );
            item.setToolTipText( action.getToolTip() );
            item.setEnabled( action.isEnabled() );
        };
        update.run();
        action.addChangeListener( update );
        item.addListener( SWT.Selection, event -> action.run() );
    }
}
