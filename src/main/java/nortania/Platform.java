package nortania;

import java.util.Locale;

/**
 * The operating system the program runs on.
 */
public final class Platform {
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }

    /**
     * A limited build leaves out Exit, Options and the web links of the menus; the setting
     * platform.limited makes one.
     */
    public static boolean isLimited() {
        return Settings.getBoolean("platform.limited", false);
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }
}
