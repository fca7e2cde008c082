/*
 * Assertion helpers: a failed check or a null argument throws InternalError, an Error that
 * ordinary catch (Exception) blocks do not catch.
 */
package nortania;

public final class Checks {

    public static Object checkNotNull(final Object o) {
        checkMessage(o != null, "Object must not be null!");
        return o;
    }

    public static void check(final boolean check) {
        checkMessage(check, "");
    }

    private static void checkMessage(final boolean check, final String message) {
        if (!check) {
            fail(message);
        }
    }

    private static void fail(final String message) {
        throw new InternalError(message);
    }
}
