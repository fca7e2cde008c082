/*
 * Checked exception a CancellationChecker throws to abort; the diff classes declare it and let it
 * propagate.
 */
package nortania;

public class OperationCancelledException extends Exception {
}
