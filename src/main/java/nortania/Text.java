package nortania;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class Text
{
    /**
     * Bytes below 1024 as "512 B", larger sizes with one decimal in the largest unit below them:
     * "1.5 KB", "2.0 MB".
     */
    @NotNull
    public static String formatSize( long bytes )
    {
        if( bytes < 1024 )
            return bytes + " B";
        String units = "KMGTPE";
        double value = bytes;
        int unit = -1;
        while( value >= 1024 && unit < units.length() - 1 )
        {
            value /= 1024;
            unit++;
        }
        return String.format( Locale.US, "%.1f %cB", value, units.charAt( unit ) );
    }

    public static boolean isBlank( @NotNull String text )
    {
        return text.isBlank();
    }
}
