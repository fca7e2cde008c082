package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Colours by name, optionally for one skin class.
 */
public interface ColorPalette {

    /**
     * The colour of the name for the skin class (the general one when skinClass is null), else
     * def.
     */
    @Nullable
    Color getColor(@NotNull String name, @Nullable String skinClass, @Nullable Color def);

    @Nullable
    default Color getColor(@NotNull String name) {
        return getColor(name, null, null);
    }
}
