package nortania;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * The editors of the open dialogs and their checks. The context is valid while every editor
 * passes its check; each change of an editor is told to the change listeners, so they can ask
 * again. An editor leaves the context when its control is disposed.
 */
public final class EditorContext
{
    private final Map checks = new LinkedHashMap();
    private final EventHub changes = new EventHub();

    public void registerCheckingEditor( @NotNull EditorComponent editor, @NotNull EditorCheckListener check )
    {
        checks.put( editor, check );
        editor.addChangeListener( changes::fire );
        editor.getControl().addListener( SWT.Dispose, event -> {
            checks.remove( editor );
            changes.fire();
        } );
        changes.fire();
    }

    public boolean isValid()
    {
        for( Object o : checks.entrySet() )
        {
            Map.Entry entry = (Map.Entry)o;
            try
            {
                ((EditorCheckListener)entry.getValue()).checkEditor( (EditorComponent)entry.getKey() );
            }
            catch( InvalidEditorException e )
            {
                return false;
            }
        }
        return true;
    }

    public void addChangeListener( @NotNull Runnable listener )
    {
        changes.add( listener );
    }

    public void removeChangeListener( @NotNull Runnable listener )
    {
        changes.remove( listener );
    }
}
