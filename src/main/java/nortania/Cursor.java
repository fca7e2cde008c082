package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * The entry the cursor is to be put on, or null for none.
 */
final class Cursor
{
    private Entry entry;

    Cursor( @Nullable Entry entry )
    {
        this.entry = entry;
    }

    @Nullable
    Entry get()
    {
        return entry;
    }

    void set( @Nullable Entry entry )
    {
        this.entry = entry;
    }
}
