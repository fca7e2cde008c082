package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * The formats panels show values in.
 */
public final class Formatter
{
    /**
     * A new format for each caller, since a DateFormat is not shared safely.
     */
    @NotNull
    public DateFormat getDateFormat()
    {
        return new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
    }
}
