package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a panel is set up with: the theme, holding the handlers of its table, and the provider of
 * the table's context menu.
 */
public final class Config
{
    /**
     * Keys of the theme's table handlers: FIRST_STYLE for unmodified keys 0..127, SECOND_STYLE for
     * those with Shift, THIRD_STYLE for keys 0..8; ON_CHANGE_ACTION is the table's default action.
     */
    public static final String FIRST_STYLE = "fileTable.firstStyle";
    public static final String SECOND_STYLE = "fileTable.secondStyle";
    public static final String THIRD_STYLE = "fileTable.thirdStyle";
    public static final String ON_CHANGE_ACTION = "fileTable.onChangeAction";

    private final Theme theme;
    private final MenuActionSource menuProvider;

    public Config( @NotNull Theme theme, @Nullable MenuActionSource menuProvider )
    {
        this.theme = theme;
        this.menuProvider = menuProvider;
    }

    @NotNull
    public Theme getTheme()
    {
        return theme;
    }

    @Nullable
    public MenuActionSource getMenuProvider()
    {
        return menuProvider;
    }
}
