/*
 * Finds equal runs between two sequences by recursive division. On each window it asks
 * CommonRangeFinder for the longest common run, recurses into the part before it, reports the run,
 * then recurses into the part after it. A single SequenceWindow is reused throughout: it is
 * narrowed with setRange before each recursive call and restored afterwards. Every run is
 * converted from window-relative to global positions before it reaches the listener.
 */
package nortania;

import static nortania.Checks.check;

public class DiffRunner {
    public static final boolean ASSERTIONS_ENABLED = ObjectLabel.isEnabled();
    private final CommonRangeFinder finder;
    private final SequencePair sequences;
    private final EqualRangeListener listener;

    public DiffRunner(final SequencePair sequences, final EqualRangeListener listener, final int minimumEqualLines, final CancellationChecker cancellation) {
        check(minimumEqualLines >= 2);
        this.sequences = sequences;
        this.listener = listener;
        this.finder = new CommonRangeFinder(sequences.getLengthA(), sequences.getLengthB(), minimumEqualLines, cancellation);
    }

    public void run() throws OperationCancelledException {
        this.compareRange(new SequenceWindow(this.sequences));
    }

    private void compareRange(final SequenceWindow r) throws OperationCancelledException {
        final int n = r.getLengthA();
        final int m = r.getLengthB();
        // An empty side means nothing can match, which also ends the recursion.
        if (n < 1 || m < 1) {
            return;
        }
        final int maxCommon = this.finder.find(r);
        // With no common run, nothing in the window is equal, so nothing is reported.
        if (maxCommon <= 0) {
            return;
        }
        else {
            final int maxCommonStartA = this.finder.getMatch().getStartA();
            final int maxCommonStartB = this.finder.getMatch().getStartB();
            final int maxCommonEndA = this.finder.getMatch().getEndA();
            final int maxCommonEndB = this.finder.getMatch().getEndB();
            // A run of length 1 is handled only when the window lengths differ by exactly one. The
            // equal stretches before and after the single gap are reported with the longer side's
            // positions offset by one. Any other length pair fails check(false).
            if (maxCommon == 1) {
                if (m == n + 1) {
                    this.reportEqual(r, 1, maxCommonStartA, 1, maxCommonStartB - 1);
                    this.reportEqual(r, maxCommonStartA + 1, maxCommonEndA, maxCommonStartB + 1, maxCommonEndB);
                }
                else if (n == m + 1) {
                    this.reportEqual(r, 1, maxCommonStartA - 1, 1, maxCommonStartB);
                    this.reportEqual(r, maxCommonStartA + 1, maxCommonEndA, maxCommonStartB + 1, maxCommonEndB);
                }
                else {
                    check(false);
                }
            }
            else {
                final int startA = r.getStartA();
                final int startB = r.getStartB();
                final int endA = r.getEndA();
                final int endB = r.getEndB();
                try {
                    r.setRange(startA, startA + maxCommonStartA - 1, startB, startB + maxCommonStartB - 1);
                    this.compareRange(r);
                    // The full window must be restored before reporting, because reportEqual
                    // offsets positions by the window's current start.
                    r.setRange(startA, endA, startB, endB);
                    this.reportEqual(r, maxCommonStartA + 1, maxCommonEndA, maxCommonStartB + 1, maxCommonEndB);
                    r.setRange(startA + maxCommonEndA + 1 - 1, endA, startB + maxCommonEndB + 1 - 1, endB);
                    this.compareRange(r);
                }
                finally {
                    // Restoring in finally keeps the caller's window intact even when a
                    // cancellation exception escapes the recursion.
                    r.setRange(startA, endA, startB, endB);
                }
            }
        }
    }

    private void reportEqual(final SequenceWindow r, final int start1, final int end1, final int start2, final int end2) {
        check(end1 - start1 == end2 - start2);
        if (start1 > end1) {
            return;
        }
        if (start2 > end2) {
            return;
        }
        for (int i = 0; i < end1 - start1; ++i) {
            check(r.isEqual(start1 + i, start2 + i));
        }
        // Window positions are 1-based: with window start 10 and start1 3, globalStart1 is 12 and
        // the listener receives 11.
        final int globalStart1 = r.getStartA() + start1 - 1;
        final int globalEnd1 = r.getStartA() + end1 - 1;
        final int globalStart2 = r.getStartB() + start2 - 1;
        final int globalEnd2 = r.getStartB() + end2 - 1;
        this.listener.markEqual(globalStart1 - 1, globalEnd1 - 1, globalStart2 - 1, globalEnd2 - 1);
    }
}
