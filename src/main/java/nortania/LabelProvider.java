package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The label of a command, or null when it has none here.
 */
public interface LabelProvider
{
    @Nullable
    String getLabel( @NotNull CommandId id );
}
