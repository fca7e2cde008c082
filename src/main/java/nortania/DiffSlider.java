/*
 * Moves a list of differing ranges to more readable positions without changing what they mark.
 * optimize trims equal elements off each range's ends and merges ranges that touch on both sides.
 * It then slides every range as far toward the start as equal elements allow, keeping the position
 * the RangeComparator prefers, repeats the slide toward the end on the reversed list, and trims
 * again. A range slid up against its neighbour is merged with it if the comparator prefers the
 * merged range. The loops poll the CancellationChecker.
 */
package nortania;

import static nortania.Checks.check;
import static nortania.Checks.checkNotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DiffSlider {
    private final RangeComparator comparator;
    private final SequenceComparer sequences;
    private final CancellationChecker canceller;

    /**
     * Expects ranges sorted and disjoint on both sides. A range starting right after the previous
     * one on both A and B is fused with it under the earlier label; e.g. [2-3 : 4-5] then [4-6 :
     * 6-7] becomes [2-6 : 4-7].
     */
    public static List mergeAdjacent(final List list) {
        final List result = new ArrayList();
        for (final DiffRange r1 : (List<DiffRange>) list) {
            if (result.isEmpty()) {
                result.add(r1);
            }
            else {
                final DiffRange r0 = (DiffRange) result.get(result.size() - 1);
                check(r0.getEndA() < r1.getStartA());
                check(r0.getEndB() < r1.getStartB());
                if (r0.getEndA() + 1 == r1.getStartA()
                    && r0.getEndB() + 1 == r1.getStartB()) {
                    result.remove(result.size() - 1);
                    result.add(new DiffRange(r0.getLabel(), r0.getStartA(), r1.getEndA(), r0.getStartB(), r1.getEndB()));
                }
                else {
                    result.add(r1);
                }
            }
        }
        return result;
    }

    public DiffSlider(final SequenceComparer sequenceComparer, final RangeComparator comparator, final CancellationChecker canceller) {
        checkNotNull(sequenceComparer);
        this.sequences = sequenceComparer;
        this.comparator = comparator;
        this.canceller = canceller;
    }

    public List optimize(final List list) throws OperationCancelledException {
        if (list.isEmpty()) {
            return Collections.emptyList();
        }

        final List changes = mergeAdjacent(this.trimEnds(list));
        List result = new ArrayList();
        // Each range is slid with its original successor, but its predecessor is read from result,
        // so earlier merges are taken into account.
        for (int changeIndex = 0; changeIndex < changes.size(); changeIndex++) {
            final DiffRange change = (DiffRange) changes.get(changeIndex);
            this.slideForward(change, changeIndex < changes.size() - 1 ? (DiffRange) changes.get(changeIndex + 1) : null, result);
        }

        List backwardResult = new ArrayList();
        // This pass walks from the last range, so the newest entry in backwardResult is the range after
        // the current one in document order.
        final List reversedResult = ListUtil.reversed(result);
        for (int changeIndex = 0; changeIndex < reversedResult.size(); changeIndex++) {
            final DiffRange change = (DiffRange) reversedResult.get(changeIndex);
            this.slideBackward(change, changeIndex < reversedResult.size() - 1 ? (DiffRange) reversedResult.get(changeIndex + 1) : null, backwardResult);
        }

        return this.trimEnds(ListUtil.reversed(backwardResult));
    }

    /**
     * pred is the last range already placed and bounds how far this one may slide; for the first
     * range the limit of -1 allows moving down to index 0. copy holds the best position found so
     * far and is reset to original whenever a merge restarts the loop.
     */
    private void slideForward(DiffRange original, @Nullable final DiffRange succ, List optimized) throws OperationCancelledException {
        DiffRange copy;
        while (true) {
            final DiffRange pred = optimized.size() > 0 ? (DiffRange) optimized.get(optimized.size() - 1) : null;
            int limitA = pred != null ? pred.getEndA() : -1;
            int limitB = pred != null ? pred.getEndB() : -1;
            copy = original;
            DiffRange previous = DiffRange.copyOf(copy);
            check(previous.getStartA() > limitA);
            check(previous.getStartB() > limitB);
            check(previous.getStartA() <= previous.getEndA() || previous.getStartB() <= previous.getEndB());
            // Both gaps to the neighbours are expected to have equal length on A and B, so the
            // stretch between adjacent ranges is a common run.
            DebugAssert.assertTrue(pred == null || original.getStartA() - pred.getEndA() == original.getStartB() - pred.getEndB());
            DebugAssert.assertTrue(succ == null || succ.getStartA() - original.getEndA() == succ.getStartB() - original.getEndB());
            while (previous.getStartA() > limitA + 1 && previous.getStartB() > limitB + 1) {
                this.canceller.checkCancelled();
                // A side may move back one only when it is empty, or when isEqualInA/isEqualInB
                // holds for the element before its start and its last element, so the shifted
                // range covers equal content; e.g. A 1..2 shifts to 0..1 when isEqualInA(0, 2)
                // holds.
                if ((previous.getStartA() > previous.getEndA() || this.sequences.isEqualInA(previous.getStartA() - 1, previous.getEndA()))
                    && (previous.getStartB() > previous.getEndB() || this.sequences.isEqualInB(previous.getStartB() - 1, previous.getEndB()))) {
                    DiffRange.shift(previous, -1);
                    if (this.comparator.isBetter(copy, previous, pred, succ)) {
                        copy = DiffRange.copyOf(previous);
                    }
                }
                else {
                    break;
                }
            }
            if (pred == null) {
                break;
            }
            // A merge is tried only when the slide reached the predecessor's end on both sides.
            if (previous.getStartA() != limitA + 1) {
                break;
            }
            if (previous.getStartB() != limitB + 1) {
                break;
            }
            final DiffRange merged = new DiffRange(pred.getLabel(), pred.getStartA(), previous.getEndA(), pred.getStartB(), previous.getEndB());
            // The merged range spans from pred's start to the slid end under pred's label, and is
            // kept only if the comparator prefers it to the unslid original.
            if (!this.comparator.isBetter(original, merged, pred, succ)) {
                break;
            }
            // pred is replaced, so the loop repeats with the merged range against the entry before
            // it.
            optimized.remove(optimized.size() - 1);
            original = merged;
        }
        // When the best position equals the starting one, the original object is kept rather than
        // an equal copy.
        checkOriginal: {
            if (copy != original) {
                if (!DiffRange.sameRange(copy, original)) {
                    break checkOriginal;
                }
            }
            optimized.add(original);
            return;
        }
        optimized.add(copy);
    }

    /**
     * Mirror of slideForward, run over the reversed list. Here pred is the range after this one in
     * document order and last is the one before it, so the comparator still receives them as
     * predecessor and successor. Limits default to the sequence lengths, and sliding moves toward
     * the end.
     */
    private void slideBackward(DiffRange original, @Nullable final DiffRange last, List optimized) throws OperationCancelledException {
        DiffRange copy;
        while (true) {
            this.canceller.checkCancelled();
            final DiffRange pred = optimized.size() > 0 ? (DiffRange) optimized.get(optimized.size() - 1) : null;
            final int limitA = (pred != null) ? pred.getStartA() : this.sequences.getLengthA();
            final int limitB = (pred != null) ? pred.getStartB() : this.sequences.getLengthB();
            copy = original;
            DiffRange previous = DiffRange.copyOf(copy);
            check(previous.getEndA() < limitA);
            check(previous.getEndB() < limitB);
            check(previous.getStartA() <= previous.getEndA() || previous.getStartB() <= previous.getEndB());
            DebugAssert.assertTrue(last == null || original.getStartA() - last.getEndA() == original.getStartB() - last.getEndB());
            DebugAssert.assertTrue(pred == null || pred.getStartA() - original.getEndA() == pred.getStartB() - original.getEndB());
            while (previous.getEndA() < limitA - 1 && previous.getEndB() < limitB + 1) {
                this.canceller.checkCancelled();
                // A side moves forward one only when it is empty, or when isEqualInA/isEqualInB
                // holds for its first element and the element after its end.
                if ((previous.getStartA() > previous.getEndA() || this.sequences.isEqualInA(previous.getStartA(), previous.getEndA() + 1))
                    && (previous.getStartB() > previous.getEndB() || this.sequences.isEqualInB(previous.getStartB(), previous.getEndB() + 1))) {
                    DiffRange.shift(previous, 1);
                    if (this.comparator.isBetter(copy, previous, last, pred)) {
                        copy = DiffRange.copyOf(previous);
                    }
                }
                else {
                    break;
                }
            }
            if (pred == null) {
                break;
            }
            if (previous.getEndA() + 1 != limitA) {
                break;
            }
            if (previous.getEndB() + 1 != limitB) {
                break;
            }
            // The merged range runs from the slid start to pred's end under pred's label.
            final DiffRange merged = new DiffRange(pred.getLabel(), previous.getStartA(), pred.getEndA(), previous.getStartB(), pred.getEndB());
            if (!this.comparator.isBetter(original, merged, last, pred)) {
                break;
            }
            optimized.remove(optimized.size() - 1);
            original = merged;
        }
        checkOriginal: {
            if (copy != original) {
                if (!DiffRange.sameRange(copy, original)) {
                    break checkOriginal;
                }
            }
            optimized.add(original);
            return;
        }
        optimized.add(copy);
    }

    /**
     * Strips matching elements pairwise from the front, then from the back, while both sides are
     * non-empty; e.g. A 3..6, B 3..5 with element 3 equal on both becomes A 4..6, B 4..5. A range
     * that becomes empty on both sides is dropped, and one left untrimmed is kept as the same
     * object.
     */
    private List trimEnds(final List list) throws OperationCancelledException {
        int startA;
        int endA;
        int startB;
        int endB;
        List result = new ArrayList();
        for (final DiffRange diffRange : (List<DiffRange>) list) {
            startA = diffRange.getStartA();
            endA = diffRange.getEndA();
            startB = diffRange.getStartB();
            endB = diffRange.getEndB();
            while (startA <= endA && startB <= endB) {
                this.canceller.checkCancelled();
                if (!this.sequences.isEqual(startA, startB)) {
                    break;
                }
                ++startA;
                ++startB;
                this.canceller.checkCancelled();
            }
            while (startA <= endA && startB <= endB) {
                this.canceller.checkCancelled();
                if (!this.sequences.isEqual(endA, endB)) {
                    break;
                }
                --endA;
                --endB;
                this.canceller.checkCancelled();
            }
            if (startA <= endA || startB <= endB) {
                if (startA != diffRange.getStartA() || endA != diffRange.getEndA() || startB != diffRange.getStartB() || endB != diffRange.getEndB()) {
                    result.add(new DiffRange(diffRange.getLabel(), startA, endA, startB, endB));
                }
                else {
                    result.add(diffRange);
                }
            }
        }
        return result;
    }
}
