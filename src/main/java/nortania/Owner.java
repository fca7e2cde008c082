package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The window that holds the two panels.
 */
public interface Owner
{
    @NotNull
    FileManagerPanel getLeftPanel();

    @NotNull
    FileManagerPanel getRightPanel();

    /**
     * The location of the panel on the other side.
     */
    @Nullable
    Location getOppositeLocation( @NotNull FileManagerPanel panel );
}
