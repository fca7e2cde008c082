/*
 * Decides whether a proposed placement of a diff range beats the current one, given its
 * neighbours; DiffSlider uses it to choose slide positions and merges.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RangeComparator {

    /**
     * a decides whenever it prefers either range, and b only breaks ties; e.g. equal lengths under
     * LONGER_THEN_FURTHER fall through to FURTHER_ALONG.
     */
    static RangeComparator combine(final RangeComparator a, final RangeComparator b) {
        return (current, proposed, predecessor, successor) -> {
            if (a.isBetter(current, proposed, predecessor, successor)) {
                return true;
            }
            if (a.isBetter(proposed, current, predecessor, successor)) {
                return false;
            }
            return b.isBetter(current, proposed, predecessor, successor);
        };
    }

    boolean isBetter(@NotNull DiffRange current, @NotNull DiffRange proposed, @Nullable DiffRange predecessor, @Nullable DiffRange successor);

    /**
     * True when the proposal starts later on either side.
     */
    RangeComparator FURTHER_ALONG = (cur, neu, pred, succ) -> {
        return neu.getStartA() > cur.getStartA() || neu.getStartB() > cur.getStartB();
    };

    RangeComparator LONGER = (cur, neu, pred, succ) -> {
        return neu.lengthA() > cur.lengthA() || neu.lengthB() > cur.lengthB();
    };

    RangeComparator LONGER_THEN_FURTHER = RangeComparator.combine(LONGER, FURTHER_ALONG);
}
