package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Names a row style; the theme gives each name its colour.
 */
public final class StyleKey
{
    private final String name;

    public StyleKey( @NotNull String name )
    {
        this.name = name;
    }

    @NotNull
    public String getName()
    {
        return name;
    }
}
