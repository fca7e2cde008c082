package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

/**
 * Holds the widgets that WidgetFactory creates while they live, and runs timed work on the UI
 * thread.
 */
public final class WidgetRegistry {
    private static final WidgetRegistry INSTANCE = new WidgetRegistry();
    private final List widgets = new ArrayList();

    @NotNull
    public static WidgetRegistry instance() {
        return INSTANCE;
    }

    /**
     * Runs the task on the current UI thread after delay milliseconds.
     */
    public static void schedule(int delay, @NotNull Runnable task) {
        Display.getCurrent().timerExec(delay, task);
    }

    /**
     * The widget stays registered until it is disposed.
     */
    public void register(@NotNull Widget widget) {
        widgets.add(widget);
        widget.addListener(SWT.Dispose, event -> widgets.remove(widget));
    }

    @NotNull
    public List getWidgets() {
        return new ArrayList(widgets);
    }
}
