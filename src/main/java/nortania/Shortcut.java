/*
 * Holds a key with its modifiers and turns it into menu text. format writes the modifier prefixes
 * in a fixed order, Ctrl, Cmd, Alt, Shift, and keyName then names the key. toString gives the same
 * text for an instance.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/**
 * A key with its modifiers. SWT reports letter keys in lower case, so a letter is kept in lower
 * case and 'R' and 'r' name the same key.
 */
public final class Shortcut {
    private final int modifiers;
    private final int key;

    public Shortcut(final int modifiers, final int key) {
        this.modifiers = modifiers;
        // Only values below 0x10000 are lowercased. SWT codes for special keys such as F1 or the
        // arrows carry SWT.KEYCODE_BIT and lie above that, so they are kept as given.
        this.key = key < 0x10000 ? Character.toLowerCase(key) : key;
    }

    public int getModifiers() {
        return this.modifiers;
    }

    public int getKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return format(this.modifiers, this.key);
    }

    /**
     * The text a menu shows for the key, e.g. "Ctrl+Shift+H", "Alt+F1" or "Keypad +".
     */
    @NotNull
    public static String format(final int modifiers, final int key) {
        final StringBuilder text = new StringBuilder();
        if ((modifiers & SWT.CTRL) != 0) {
            text.append("Ctrl+");
        }
        if ((modifiers & SWT.COMMAND) != 0) {
            text.append("Cmd+");
        }
        if ((modifiers & SWT.ALT) != 0) {
            text.append("Alt+");
        }
        if ((modifiers & SWT.SHIFT) != 0) {
            text.append("Shift+");
        }
        return text.append(keyName(key)).toString();
    }

    private static String keyName(final int key) {
        if (key >= SWT.F1 && key <= SWT.F12) {
            // The F1 to F12 codes are consecutive, so for example SWT.F1 + 4 gives "F5".
            return "F" + (key - SWT.F1 + 1);
        }
        switch (key) {
            case SWT.CR: return "Enter";
            case SWT.KEYPAD_CR: return "Keypad Enter";
            case ' ': return "Space";
            case SWT.INSERT: return "Insert";
            case SWT.DEL: return "Delete";
            case SWT.BS: return "Backspace";
            case SWT.ESC: return "Esc";
            case SWT.ARROW_LEFT: return "Left";
            case SWT.ARROW_RIGHT: return "Right";
            case SWT.ARROW_UP: return "Up";
            case SWT.ARROW_DOWN: return "Down";
            case SWT.KEYPAD_MULTIPLY: return "Keypad *";
            case SWT.KEYPAD_ADD: return "Keypad +";
            case SWT.KEYPAD_SUBTRACT: return "Keypad -";
            // Any other key is shown as its uppercased character, so 'h' becomes "H". The cast to
            // char keeps only the low 16 bits of the code.
            default: return String.valueOf((char) Character.toUpperCase(key));
        }
    }
}
