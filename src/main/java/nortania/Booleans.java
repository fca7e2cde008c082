package nortania;

import org.jetbrains.annotations.NotNull;

public final class Booleans
{
    /**
     * Orders true before false.
     */
    public static int compare( boolean b1, boolean b2 )
    {
        return b1 == b2 ? 0 : b1 ? -1 : 1;
    }

    public static int orient( int comparison, boolean reversed )
    {
        return reversed ? -comparison : comparison;
    }

    /**
     * Case ignored first; names equal but for case are ordered by case.
     */
    public static int compareText( @NotNull String text1, @NotNull String text2 )
    {
        int cmp = String.CASE_INSENSITIVE_ORDER.compare( text1, text2 );
        return cmp != 0 ? cmp : text1.compareTo( text2 );
    }
}
