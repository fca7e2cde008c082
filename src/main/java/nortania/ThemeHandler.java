package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Themes a control itself, in place of the theme's plain colours.
 */
public interface ThemeHandler {
    void applyTheme(@NotNull Theme theme);
}
