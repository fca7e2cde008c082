package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command that menus, tool bars and shortcuts run. run performs it only while it is enabled.
 * Change listeners hear of each change of its state, keystroke, icon or tool tip.
 */
public abstract class Action {
    private final EventHub changes = new EventHub();
    private final int style;
    private final String name;
    private boolean enabled = true;
    private Shortcut keystroke;
    private Image icon;
    private String toolTip;

    protected Action() {
        this(null);
    }

    protected Action(@Nullable String name) {
        this(name, SWT.PUSH);
    }

    /**
     * The style is SWT.PUSH or SWT.CHECK; of two enabled actions on one key the higher style wins.
     */
    protected Action(@Nullable String name, int style) {
        this.name = name;
        this.style = style;
    }

    protected abstract void perform();

    public void run() {
        if (isEnabled()) {
            perform();
        }
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            fireChanged();
        }
    }

    @Nullable
    public Shortcut getKeystroke() {
        return keystroke;
    }

    public void setKeystroke(@Nullable Shortcut keystroke) {
        this.keystroke = keystroke;
        fireChanged();
    }

    @Nullable
    public Image getIcon() {
        return icon;
    }

    public void setIcon(@Nullable Image icon) {
        this.icon = icon;
        fireChanged();
    }

    @Nullable
    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(@Nullable String toolTip) {
        this.toolTip = toolTip;
        fireChanged();
    }

    /**
     * The source of the menu this action offers besides running, or null.
     */
    @Nullable
    public MenuActionSource getMenuActionSource() {
        return null;
    }

    public void addChangeListener(@NotNull Runnable listener) {
        changes.add(listener);
    }

    protected void fireChanged() {
        changes.fire();
    }
}
