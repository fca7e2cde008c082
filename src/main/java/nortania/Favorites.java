package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The favorite directories, in their order. A letter key picks a favorite (or, on Windows, a
 * drive), a digit key a favorite.
 */
public final class Favorites
{
    private final List entries;

    public Favorites( @NotNull List entries )
    {
        this.entries = new ArrayList( entries );
    }

    @NotNull
    public List getAll()
    {
        return entries;
    }

    public static boolean isDriveKey( int keyCode )
    {
        return keyCode >= 'a' && keyCode <= 'z';
    }

    public static boolean isFavoriteKey( int keyCode )
    {
        return keyCode >= '0' && keyCode <= '9';
    }
}
