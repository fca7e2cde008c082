package nortania;

public final class MathUtil {

    /**
     * The value, held within min..max.
     */
    public static int clamp(final int min, final int value, final int max) {
        return Math.max(min, Math.min(value, max));
    }
}
