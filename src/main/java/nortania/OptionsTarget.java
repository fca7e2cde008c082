package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the values its editors hold in the settings.
 */
public interface OptionsTarget
{
    void apply( @NotNull EditorContext settings );
}
