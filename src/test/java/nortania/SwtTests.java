package nortania;

import java.util.function.BooleanSupplier;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Test helpers: the display, running its event loop, and key events sent to a control's
 * listeners.
 */
final class SwtTests {

    static Display display() {
        return Display.getDefault();
    }

    /**
     * Runs the event loop until the condition holds or the time is up; returns the condition.
     */
    static boolean spinUntil(long millis, BooleanSupplier condition) {
        Display display = display();
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.timerExec(10, () -> {});
                display.sleep();
            }
        }
        return condition.getAsBoolean();
    }

    static void spin(long millis) {
        spinUntil(millis, () -> false);
    }

    static Event key(Control control, int type, int keyCode, char character, int stateMask) {
        Event event = new Event();
        event.widget = control;
        event.keyCode = keyCode;
        event.character = character;
        event.stateMask = stateMask;
        event.doit = true;
        control.notifyListeners(type, event);
        return event;
    }
}
