/*
 * Holds keyboard constants for shortcuts; IS_MAC is true only on a Mac where SWT's primary
 * modifier is Command, and SHORTCUT_LIMIT depends on it.
 */
package nortania;

import org.eclipse.swt.SWT;

public class ShortcutKeys {
    public static final boolean IS_MAC = Platform.isMac() && SWT.MOD1 == SWT.COMMAND;
    public static final int ALL_MODIFIERS = SWT.MODIFIER_MASK;
    public static final int PRIMARY_MODIFIER = SWT.MOD1;
    public static final int SHORTCUT_LIMIT = IS_MAC ? 8 : 127;

    public static int getPrimaryModifier() {
        return Platform.isMac() ? SWT.COMMAND : SWT.CTRL;
    }
}
