/*
 * Exercises WidgetFactory widgets on a fresh shell per test, disposed afterwards. A translated
 * label is in the WidgetRegistry only until it is disposed. Text boxes and editable combos select
 * all on MOD1+A, and a combo consumes Escape only while its list is open. A multi-line field lets
 * Ctrl+Return traverse but holds plain Return. A progress bar spans 0 to 500 and clamps at its
 * maximum.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WidgetFactoryTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own shell, and close
     * disposes it with its children.
     */
    private final Shell shell = new Shell(SwtTests.display());

    @AfterEach
    void close() {
        shell.dispose();
    }

    @Test
    void widgetsAreRegisteredWhileTheyLive() {
        Label label = WidgetFactory.createTranslatedLabel("Name", shell);
        assertEquals("Name", label.getText());
        assertTrue(WidgetRegistry.instance().getWidgets().contains(label));
        label.dispose();
        assertFalse(WidgetRegistry.instance().getWidgets().contains(label));
    }

    @Test
    void keysOfTextsAndCombos() {
        Text box = WidgetFactory.createTextBox(shell, true);
        box.setText("hello");
        // Character 1 is the control code Ctrl+A yields; the handler selects all five characters
        // and clears doit to cancel the key.
        Event selectAll = SwtTests.key(box, SWT.KeyDown, 'a', (char)1, SWT.MOD1);
        assertEquals(new Point(0, 5), box.getSelection());
        assertFalse(selectAll.doit);
        box.setSelection(0);
        // With Shift added, the selection must stay empty at the caret.
        SwtTests.key(box, SWT.KeyDown, 'a', 'A', SWT.MOD1 | SWT.SHIFT);
        assertEquals(new Point(0, 0), box.getSelection());

        Combo combo = WidgetFactory.createEditableCombo(shell);
        combo.setText("abc");
        SwtTests.key(combo, SWT.KeyDown, 'a', (char)1, SWT.MOD1);
        assertEquals(new Point(0, 3), combo.getSelection());
        // With the list closed, Escape passes on.
        assertTrue(SwtTests.key(combo, SWT.KeyDown, SWT.ESC, (char)27, 0).doit);
        combo.setItems("abc", "def");
        shell.open();
        combo.setListVisible(true);
        assertTrue(SwtTests.spinUntil(2000, combo::getListVisible));
        // With the list open, Escape is consumed and closes the list.
        assertFalse(SwtTests.key(combo, SWT.KeyDown, SWT.ESC, (char)27, 0).doit);
        assertFalse(combo.getListVisible());

        Text multi = WidgetFactory.createTextField(true, true, shell);
        assertTrue(traverse(multi, SWT.CR, SWT.CTRL));
        assertFalse(traverse(multi, SWT.CR, 0));
    }

    /**
     * Presets doit to false so the result shows whether a listener chose to let the Return
     * traversal move focus.
     */
    private static boolean traverse(Text text, int keyCode, int stateMask) {
        Event event = new Event();
        event.detail = SWT.TRAVERSE_RETURN;
        event.keyCode = keyCode;
        event.stateMask = stateMask;
        event.doit = false;
        text.notifyListeners(SWT.Traverse, event);
        return event.doit;
    }

    @Test
    void progressRunsFrom0To500AndClamps() {
        ProgressBar bar = WidgetFactory.createProgressBar(shell);
        assertEquals(0, bar.getMinimum());
        assertEquals(500, bar.getMaximum());
        // 3 of 4 done gives 3 * 500 / 4 = 375; 9 of 4 would give 1125, which is held at 500.
        WidgetFactory.updateProgress(3, 4, bar);
        assertEquals(375, bar.getSelection());
        WidgetFactory.updateProgress(9, 4, bar);
        assertEquals(500, bar.getSelection());
    }
}
