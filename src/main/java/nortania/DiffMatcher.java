/*
 * Computes the differing regions between two sequences. It keeps one status string per element of
 * each side, all "different" at first, and runs DiffRunner with itself as the listener so every
 * common run found is marked "equal". It then hands both status arrays to StatusRangeCollector,
 * with itself as the range factory. Positions arrive in fragment coordinates and are mapped into
 * the arrays through FragmentList, which also sizes the arrays by its counts.
 */
package nortania;

import static nortania.Checks.check;
import static nortania.Checks.checkNotNull;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DiffMatcher implements StatusRangeFactory, EqualRangeListener {
    private final FragmentList fragmentList;
    private final String[] matches1;
    private final String[] matches2;
    private final SequencePair pair;
    private final int minimumContextLines;
    private final CancellationChecker cancellation;

    public static String[] newStatusArray(final int len) {
        final String[] result = new String[len];
        for (int i = 0; i < result.length; i++) {
            result[i] = "different";
        }
        return result;
    }

    public DiffMatcher(final SequencePair pair, final FragmentList fragmentList, final int minimumContextLines, final CancellationChecker cancellation) {
        checkNotNull(pair);
        checkNotNull(fragmentList);
        this.pair = pair;
        this.fragmentList = fragmentList;
        this.matches1 = newStatusArray(fragmentList.getCountA());
        this.matches2 = newStatusArray(fragmentList.getCountB());
        this.minimumContextLines = minimumContextLines;
        this.cancellation = cancellation;
    }

    /**
     * Bounds are inclusive fragment indices, each mapped through getIndexA or getIndexB. Marking a
     * position that is already "equal" fails the check with InternalError, so each element may be
     * matched only once.
     */
    @Override
    public void markEqual(final int a_start, final int a_end, final int b_start, final int b_end) {
        for (int index = a_start; index <= a_end; ++index) {
            check(!this.isEqual(this.matches1[this.fragmentList.getIndexA(index)]));
            this.matches1[this.fragmentList.getIndexA(index)] = "equal";
        }
        for (int index = b_start; index <= b_end; ++index) {
            check(!this.isEqual(this.matches2[this.fragmentList.getIndexB(index)]));
            this.matches2[this.fragmentList.getIndexB(index)] = "equal";
        }
    }

    @Override
    public boolean isEqual(@NotNull final String type) {
        if (type == null) {
            throwNullError(0);
        }
        return "equal".equals(type);
    }

    /**
     * Equal runs yield null, and any other status yields a DiffRange carrying that status as its
     * label.
     */
    @Override
    public DiffRange createRange(final int a_start,
        final int a_end,
        final int b_start,
        final int b_end,
        @NotNull final String status) {

        if (status == null) {
            throwNullError(1);
        }
        return this.isEqual(status)
                ? null
                : new DiffRange(status, a_start, a_end, b_start, b_end);
    }

    /**
     * Call once per instance: the status arrays are not reset, so a second run would re-mark
     * positions already "equal" and fail the check in markEqual.
     */
    public List computeDiff() throws OperationCancelledException {
        final DiffRunner runner =
            new DiffRunner(
                this.pair,
                this,
                this.minimumContextLines,
                this.cancellation);

        runner.run();

        return StatusRangeCollector.collect(this.matches1, this.matches2, this);
    }

    private static String[] assertNonNull(final String[] buffer) {
        for (String string : buffer) {
            DebugAssert.assertNotNull((Object) string);
        }
        return buffer;
    }

    /**
     * Code 1 comes from createRange and names argument 4, its fifth parameter; every other code
     * names argument 0.
     */
    private static void throwNullError(final int parameter) {
        final Object[] values = new Object[1];
        switch (parameter) {
            case 1:
                values[0] = "4";
                break;
            default:
                values[0] = "0";
                break;
        }
        String message = String.format("Argument %s for @NotNull parameter must not be null", values);
        throw new IllegalArgumentException(message);
    }
}
