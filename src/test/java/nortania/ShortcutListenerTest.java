/*
 * Checks how key events on a control reach registered Actions: which of several actions bound to
 * one shortcut runs, how a disabled key-code binding falls back to a character binding, and how a
 * bound listener stops working once its control is disposed. It also checks that keypad Enter on a
 * text field triggers the default button only while a system property is set. Each test gets a
 * fresh shell and a list that records the names of the actions that ran.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShortcutListenerTest {
    private final Shell shell = new Shell(SwtTests.display());
    private final List<String> ran = new ArrayList<>();

    @AfterEach
    void close() {
        shell.dispose();
    }

    /**
     * Performing the action appends its name to ran, so the list shows which actions ran and in
     * what order.
     */
    private Action action(String name, int style, boolean enabled) {
        Action action = new Action(name, style) {
            @Override
            protected void perform() {
                ran.add(name);
            }
        };
        action.setEnabled(enabled);
        return action;
    }

    @Test
    void keyRunsTheEnabledActionWithTheHighestStyle() {
        Text control = new Text(shell, SWT.SINGLE);
        // Three actions share Ctrl+R; the disabled radio action is skipped, and the check action
        // runs in place of the push action.
        ShortcutListener.registerShortcut(action("push", SWT.PUSH, true), new Shortcut(SWT.CTRL, 'R'), control);
        ShortcutListener.registerShortcut(action("check", SWT.CHECK, true), new Shortcut(SWT.CTRL, 'R'), control);
        ShortcutListener.registerShortcut(action("radio", SWT.RADIO, false), new Shortcut(SWT.CTRL, 'R'), control);

        // Lowercase 'r' with Ctrl and control character 0x12 matches the shortcut given with 'R';
        // doit cleared means the key was used.
        Event event = SwtTests.key(control, SWT.KeyDown, 'r', (char)0x12, SWT.CTRL);
        assertEquals(List.of("check"), ran);
        assertFalse(event.doit);

        // Without the modifier the key is not bound and passes on.
        assertTrue(SwtTests.key(control, SWT.KeyDown, 'r', 'r', 0).doit);
        assertEquals(List.of("check"), ran);

        // The primary modifier is the menus' MOD1: Ctrl outside the Mac.
        assertEquals(SWT.MOD1, ShortcutKeys.getPrimaryModifier());
    }

    @Test
    void disabledBindingLetsTheCharacterBeTried() {
        Text control = new Text(shell, SWT.SINGLE);
        // The keypad binding is disabled, so the same event, which carries the character '+',
        // reaches the binding on '+'.
        ShortcutListener.registerShortcut(action("keypad", SWT.PUSH, false), new Shortcut(0, SWT.KEYPAD_ADD), control);
        ShortcutListener.registerShortcut(action("plus", SWT.PUSH, true), new Shortcut(0, '+'), control);

        SwtTests.key(control, SWT.KeyDown, SWT.KEYPAD_ADD, '+', 0);
        assertEquals(List.of("plus"), ran);
    }

    @Test
    void boundShortcutIsUninstalledWhenTheControlIsDisposed() {
        Text control = new Text(shell, SWT.SINGLE);
        Action action = action("refresh", SWT.PUSH, true);
        ShortcutListener.bindShortcut(action, new Shortcut(SWT.CTRL, 'R'), control);
        // The listener is read from the control's data so that it can be called by hand after the
        // control is disposed.
        Listener listener = (Listener)control.getData("syntevo.keyListener");

        SwtTests.key(control, SWT.KeyDown, 'r', (char)0x12, SWT.CTRL);
        assertEquals(List.of("refresh"), ran);

        control.dispose();
        Event event = new Event();
        event.type = SWT.KeyDown;
        event.keyCode = 'r';
        event.stateMask = SWT.CTRL;
        event.doit = true;
        // Once the control is disposed, calling the stored listener performs nothing.
        listener.handleEvent(event);
        assertEquals(List.of("refresh"), ran);
    }

    @Test
    void keypadEnterTriggersTheDefaultButtonOnlyWhileTheSettingIsOn() {
        Text text = WidgetFactory.createTextField(false, true, shell);
        // Without the property, keypad Enter leaves doit false; with it, doit turns true, but only
        // while the default button is enabled.
        Button ok = WidgetFactory.createButton(false, shell);
        shell.setDefaultButton(ok);

        assertFalse(traverseKeypadEnter(text));
        System.setProperty("controls.keypadCrShouldTriggerDefaultButton", "true");
        try {
            assertTrue(traverseKeypadEnter(text));
            ok.setEnabled(false);
            assertFalse(traverseKeypadEnter(text));
        } finally {
            System.clearProperty("controls.keypadCrShouldTriggerDefaultButton");
        }
    }

    /**
     * doit starts false, so it is true afterwards only if a Traverse listener turned it on.
     */
    private static boolean traverseKeypadEnter(Text text) {
        Event event = new Event();
        event.detail = SWT.TRAVERSE_RETURN;
        event.keyCode = SWT.KEYPAD_CR;
        event.character = SWT.CR;
        event.doit = false;
        text.notifyListeners(SWT.Traverse, event);
        return event.doit;
    }
}
