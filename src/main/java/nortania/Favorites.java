package nortania;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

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

    /**
     * The favorites of the settings: favorite.1.label and favorite.1.path, favorite.2.label and so
     * on, up to the first number without a label.
     */
    @NotNull
    public static Favorites read( @NotNull Properties settings )
    {
        List entries = new ArrayList();
        for( int i = 1; settings.getProperty( "favorite." + i + ".label" ) != null; i++ )
            entries.add( new FavoriteEntry( settings.getProperty( "favorite." + i + ".label" ), Paths.get( settings.getProperty( "favorite." + i + ".path", "" ) ) ) );
        return new Favorites( entries );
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
