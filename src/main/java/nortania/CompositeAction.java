package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A menu of commands in the order they were evaluated. An entry shows its label and the text of
 * its first shortcut, is enabled while its command states say so, and runs the command through
 * them. Separators split the entries into groups; a label marks where the labelled commands of the
 * owner (the tools) go.
 */
public final class CompositeAction
{
    private record Entry( @Nullable CommandId id, @Nullable String text, @Nullable ProgressMonitor states )
    {
    }

    private final String name;
    private final List entries = new ArrayList();

    public CompositeAction( @NotNull String name )
    {
        this.name = name;
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    public void evaluate( @NotNull CommandId id, @NotNull KeyResolver resolver, @NotNull ProgressMonitor states )
    {
        List shortcuts = resolver.getShortcuts( id );
        String text = resolver.getLabel( id ) + (shortcuts.isEmpty() ? "" : "\t" + shortcuts.get( 0 ));
        entries.add( new Entry( id, text, states ) );
    }

    public void evaluate( @NotNull CommandId id, @NotNull String label, @NotNull ProgressMonitor states )
    {
        entries.add( new Entry( id, label, states ) );
    }

    public void addSeparator()
    {
        entries.add( new Entry( null, null, null ) );
    }

    public void addLabel( @NotNull String label )
    {
        entries.add( new Entry( null, label, null ) );
    }

    /**
     * Fills the menu with the entries as they stand; labels takes each label (null for every label
     * without its own) to the states and the texts of the commands shown there.
     */
    void fill( @NotNull Menu menu, @NotNull Map labels )
    {
        for( Object o : entries )
        {
            Entry entry = (Entry)o;
            if( entry.text() == null )
                new MenuItem( menu, SWT.SEPARATOR );
            else if( entry.id() != null )
                addItem( menu, entry.id(), entry.text(), entry.states() );
            else if( labels.getOrDefault( entry.text(), labels.get( null ) ) instanceof Object[] labelled )
            {
                for( Object c : ((Map)labelled[1]).entrySet() )
                {
                    Map.Entry command = (Map.Entry)c;
                    addItem( menu, (CommandId)command.getKey(), (String)command.getValue(), (ProgressMonitor)labelled[0] );
                }
            }
        }
    }

    private static void addItem( Menu menu, CommandId id, String text, ProgressMonitor states )
    {
        MenuItem item = new MenuItem( menu, SWT.PUSH );
        item.setText( text );
        item.setEnabled( states.isEnabled( id ) );
        item.addListener( SWT.Selection, event -> states.run( id ) );
    }
}
