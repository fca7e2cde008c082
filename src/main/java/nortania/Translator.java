package nortania;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class Translator {

    /**
     * The text of the key for a widget of the given type under the parent.
     */
    @NotNull
    public static String translate(@NotNull final String key, @NotNull final WidgetType type, @NotNull final Composite parent) {
        return Messages.get(key);
    }
}
