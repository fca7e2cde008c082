package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps an action's keystroke registered with a control's shortcut listener from install until
 * uninstall.
 */
final class ShortcutBinding {
    private final ShortcutListener listener;
    private final Action action;
    private Shortcut installed;

    ShortcutBinding(@NotNull ShortcutListener listener, @NotNull Action action) {
        this.listener = listener;
        this.action = action;
    }

    void install() {
        installed = action.getKeystroke();
        listener.addShortcut(action, installed);
    }

    /**
     * Removes the keystroke that install registered, even when the action's has changed since.
     */
    void uninstall() {
        listener.removeShortcut(action, installed);
        installed = null;
    }
}
