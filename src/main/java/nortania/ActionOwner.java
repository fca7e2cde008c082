package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The menus of a menu bar, in the order added. Once built, menu bars are made from them; each menu
 * is filled anew whenever it opens, so it shows the commands' states and labels of that moment.
 */
public final class ActionOwner
{
    private final List menus = new ArrayList();
    private final Map labels = new HashMap();
    private boolean built;

    public void addMenu( @NotNull CompositeAction menu )
    {
        Checks.check( !built );
        menus.add( menu );
    }

    public void build()
    {
        built = true;
    }

    /**
     * The commands the menus show at the label (at every label of the menus when null), each with
     * its text: the caller fills the map, in the order to show, and keeps it up to date.
     */
    @NotNull
    public Map<CommandId, String> createLabels( @NotNull ProgressMonitor states, @Nullable String label )
    {
        Map<CommandId, String> commands = new LinkedHashMap<>();
        labels.put( label, new Object[] { states, commands } );
        return commands;
    }

    @NotNull
    public Menu createMenuBar( @NotNull Shell shell )
    {
        Checks.check( built );
        Menu bar = new Menu( shell, SWT.BAR );
        for( Object o : menus )
        {
            CompositeAction composite = (CompositeAction)o;
            MenuItem cascade = new MenuItem( bar, SWT.CASCADE );
            cascade.setText( composite.getName() );
            Menu menu = new Menu( shell, SWT.DROP_DOWN );
            cascade.setMenu( menu );
            fill( composite, menu );
            menu.addListener( SWT.Show, event -> fill( composite, menu ) );
        }
        return bar;
    }

    private void fill( CompositeAction composite, Menu menu )
    {
        for( MenuItem item : menu.getItems() )
            item.dispose();
        composite.fill( menu, labels );
    }
}
