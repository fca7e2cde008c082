package nortania;

import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;

public final class DisplayUtil {

    /**
     * Gives the link the "link" skin class, so the theme colours it as a link.
     */
    public static void markLink(@NotNull final Link link) {
        ThemeHelper.setSkinClass("link", link);
    }
}
