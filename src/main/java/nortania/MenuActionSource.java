package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Fills a menu with actions.
 */
public interface MenuActionSource
{
    void fillMenu( @NotNull ActionMenu menu );
}
