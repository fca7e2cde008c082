package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

/**
 * A menu of actions: each item shows its action's name and keystroke, is enabled as the action is,
 * and runs it when chosen. add starts a new group, set apart from the items before it; append
 * adds to the current group.
 */
public final class ActionMenu
{
    private final Menu menu;

    public ActionMenu( @NotNull Menu menu )
    {
        this.menu = menu;
    }

    public void add( @NotNull Action action )
    {
        if( menu.getItemCount() > 0 )
            new MenuItem( menu, SWT.SEPARATOR );
        append( action );
    }

    public void append( @NotNull Action action )
    {
        MenuItem item = new MenuItem( menu, SWT.PUSH );
        Shortcut keystroke = action.getKeystroke();
        item.setText( action.getName() + (keystroke != null ? "\t" + keystroke : "") );
        item.setImage( action.getIcon() );
        item.setEnabled( action.isEnabled() );
        item.addListener( SWT.Selection, event -> action.run() );
    }
}
