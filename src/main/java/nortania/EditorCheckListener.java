package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Checks the value of an editor.
 */
public interface EditorCheckListener
{
    void checkEditor( @NotNull EditorComponent editor ) throws InvalidEditorException;
}
