/*
 * Hook polled inside long diff loops, which abort by letting its exception escape; NO_OP never
 * throws.
 */
package nortania;

public interface CancellationChecker {
    public static final CancellationChecker NO_OP = () -> {};

    public void checkCancelled() throws OperationCancelledException;
}
