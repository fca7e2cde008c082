/*
 * Holds one labelled pair of inclusive index ranges, one on side A and one on side B; a side is
 * empty when its start is its end plus one, giving length 0.
 */
package nortania;

import static nortania.Checks.check;

import java.util.Objects;

public class DiffRange {
    private final String label;
    private int startA;
    private int endA;
    private int startB;
    private int endB;

    public static DiffRange copyOf(final DiffRange range) {
        return new DiffRange(range.label, range.startA, range.endA, range.startB, range.endB);
    }

    public static boolean sameRange(final DiffRange left, final DiffRange right) {
        return Objects.equals(left.label, right.label)
            && left.startA == right.startA
            && left.endA == right.endA
            && left.startB == right.startB
            && left.endB == right.endB;
    }

    /**
     * Mutates the range in place, moving both sides by i; DiffSlider shifts copies made with
     * copyOf so the original survives.
     */
    public static void shift(final DiffRange range, final int i) {
        range.startA += i;
        range.endA   += i;
        range.startB += i;
        range.endB   += i;
    }

    public DiffRange(final String label,
        final int start_a,
        final int end_a,
        final int start_b,
        final int end_b) {

        // At least one side must be non-empty; e.g. A 4..3 with B 7..9 is allowed, but both sides
        // empty fails with InternalError.
        check(start_a <= end_a || start_b <= end_b);
        this.label = label;
        this.startA = start_a;
        this.endA = end_a;
        this.startB = start_b;
        this.endB = end_b;
    }

    @Override
    public String toString() {
        // e.g. "[3-5 : 7-9 - different]".
        return "[" + this.startA + '-' + this.endA + " : " + this.startB + '-' + this.endB + " - " + this.label + "]";
    }

    public String getLabel() {
        return this.label;
    }

    public int getStartA() {
        return this.startA;
    }

    public int getEndA() {
        return this.endA;
    }

    /**
     * e.g. 3..5 gives 3, and an empty side 4..3 gives 0.
     */
    public int lengthA() {
        return this.endA - this.startA + 1;
    }

    public int getStartB() {
        return this.startB;
    }

    public int getEndB() {
        return this.endB;
    }

    public int lengthB() {
        return this.endB - this.startB + 1;
    }
}
