/*
 * Small helpers over raw collections, each a thin pass-through to the Collection or Stream call it
 * names, or a plain loop.
 */
package nortania;

import java.util.Collection;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Iterables
{
    public static boolean anyMatch( @NotNull Collection collection, @NotNull Predicate predicate )
    {
        return collection.stream().anyMatch( predicate );
    }

    @Nullable
    public static Object firstOrNull( @NotNull Collection collection )
    {
        // Returns null both for an empty collection and when the first element is itself null;
        // which element comes first follows the collection's iterator.
        return collection.isEmpty() ? null : collection.iterator().next();
    }

    /**
     * Adds the elements the predicate accepts to target and returns target.
     */
    @NotNull
    public static Collection filterInto( @NotNull Collection source, @NotNull Predicate predicate, @NotNull Collection target )
    {
        for( Object o : source )
        {
            if( predicate.test( o ) )
                target.add( o );
        }
        return target;
    }

    /**
     * True when target changed, as Collection.addAll reports.
     */
    public static boolean addAll( @NotNull Collection target, @NotNull Collection source )
    {
        return target.addAll( source );
    }
}
