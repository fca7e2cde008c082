package nortania;

/**
 * A range of key values: from start to start + length, both included.
 */
public final class Limits
{
    private final int start;
    private final int length;

    private Limits( int start, int length )
    {
        this.start = start;
        this.length = length;
    }

    public static Limits of( int start, int length )
    {
        return new Limits( start, length );
    }

    public boolean contains( int value )
    {
        return value >= start && value <= start + length;
    }
}
