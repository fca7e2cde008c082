/*
 * Drives panel actions against a real MainWindow on the SWT test display, over two temporary
 * directories built once. Left holds a.txt, b.txt, c.java and a subdirectory dir; right holds
 * a.txt with the same content and b.txt with different content. A fresh window opens before each
 * test and waits until both panels are loaded, and its shell is disposed afterwards, so marks and
 * history do not carry over between tests. Dialogs are worked from a timer that fires while the
 * action waits on its dialog.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionsTest {
    @TempDir
    static Path tmp;
    static Path left;
    static Path right;
    static ApplicationContext context;
    MainWindow window;
    FileManagerPanel panel;

    @BeforeAll
    static void start() throws IOException {
        left = Files.createDirectories(tmp.resolve("left"));
        right = Files.createDirectories(tmp.resolve("right"));
        for (String name : new String[] { "a.txt", "b.txt", "c.java" }) {
            Files.writeString(left.resolve(name), name);
        }
        Files.createDirectories(left.resolve("dir"));
        Files.writeString(right.resolve("a.txt"), "a.txt");
        Files.writeString(right.resolve("b.txt"), "other");
        // The settings path names a file the test never creates.
        context = new ApplicationContext(SwtTests.display(), left, right, tmp.resolve("none.properties"));
    }

    @BeforeEach
    void open() {
        window = new MainWindow(context);
        window.open();
        panel = window.getLeftPanel();
        // Both panels must finish loading before a test runs, since the actions read their
        // entries.
        PanelTest.loaded(panel);
        PanelTest.loaded(window.getRightPanel());
    }

    @AfterEach
    void close() {
        window.getShell().dispose();
    }

    private Set<String> marked() {
        Set<String> names = new TreeSet<>();
        for (Object e : panel.getSelectedEntries()) {
            names.add(((Entry)e).getName());
        }
        return names;
    }

    /**
     * Runs the action, which opens a dialog, and works the dialog once it shows.
     */
    private void withDialog(Action action, Consumer<Shell> work) {
        // The flag is held in an array so the timer lambda can set it; the assert fails if no
        // other visible shell existed when the timer fired.
        boolean[] done = new boolean[1];
        // The timer is queued before action.run, which is expected to keep the event loop running
        // while its dialog is open. After 200 ms the timer fires inside that loop, finds each
        // visible shell other than the main one and works it.
        SwtTests.display().timerExec(200, () -> {
            for (Shell shell : SwtTests.display().getShells()) {
                if (shell != window.getShell() && shell.isVisible()) {
                    work.accept(shell);
                    done[0] = true;
                }
            }
        });
        action.run();
        assertTrue(done[0]);
    }

    /**
     * Searches depth-first, taking a parent before its own children, so index 0 is the first
     * matching control in child order.
     */
    private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite composite) {
                found.addAll(find(composite, type));
            }
        }
        return found;
    }

    private static void click(Button button) {
        button.notifyListeners(SWT.Selection, new Event());
    }

    @Test
    void patternDialogSelectsAndDeselectsWithTheLastPattern() {
        EditorContext settings = new EditorContext();
        PatternSelectionAction select = new PatternSelectionAction(true, panel, settings);
        withDialog(select, shell -> {
            // Index 0 is the OK button and index 1 the cancel button.
            Button ok = find(shell, Button.class).get(0);
            Text field = find(shell, Text.class).get(0);
            assertEquals("Select", ok.getText());
            assertEquals("*", field.getText());
            // An empty pattern must disable OK, and any text enables it again.
            field.setText("");
            assertFalse(ok.isEnabled());
            field.setText("*.txt");
            assertTrue(ok.isEnabled());
            click(ok);
        });
        // The pattern *.txt marks a.txt and b.txt, but not c.java or dir.
        assertEquals(Set.of("a.txt", "b.txt"), marked());

        withDialog(select, shell -> {
            // The second dialog opens with the last pattern entered, because both actions share
            // one EditorContext.
            assertEquals("*.txt", find(shell, Text.class).get(0).getText());
            // Cancel leaves the marks.
            click(find(shell, Button.class).get(1));
        });
        assertEquals(Set.of("a.txt", "b.txt"), marked());

        withDialog(new PatternSelectionAction(false, panel, settings), shell -> {
            Button ok = find(shell, Button.class).get(0);
            assertEquals("Deselect", ok.getText());
            // Deselecting with a* unmarks only a.txt, which leaves b.txt marked.
            find(shell, Text.class).get(0).setText("a*");
            click(ok);
        });
        assertEquals(Set.of("b.txt"), marked());
    }

    @Test
    void selectAndDeselectAllOfTheLeftPanel() {
        // The action is given the right panel, yet the assertions expect the left panel's files to
        // be marked and at most one entry to be selected on the right.
        new SelectAllAction(window.getRightPanel()).run();
        assertEquals(Set.of("a.txt", "b.txt", "c.java"), marked());
        assertTrue(window.getRightPanel().getSelectedEntries().size() <= 1);
        new DeselectAllAction(window.getRightPanel()).run();
        assertEquals(Set.of(), marked());
    }

    @Test
    void selectUnequalMarksFilesWithoutAnEqualTwin() {
        new SelectUnequalFilesAction(panel).run();
        // a.txt matches its twin in right by content, while b.txt differs and c.java has no twin,
        // so those two are marked.
        assertEquals(Set.of("b.txt", "c.java"), marked());
    }

    @Test
    void historyGoesBackAndListsEachDirectoryOnce() {
        // Previous stays disabled until there is a directory to go back to.
        Action previous = DirectoryHistoryAction.create(panel, panel);
        assertFalse(previous.isEnabled());

        // Each navigation waits for loading, which gives the visits left, dir, right and left
        // again.
        panel.navigateTo(left.resolve("dir"));
        PanelTest.loaded(panel);
        panel.navigateTo(right);
        PanelTest.loaded(panel);
        panel.navigateTo(left);
        PanelTest.loaded(panel);
        assertTrue(previous.isEnabled());

        previous.run();
        PanelTest.loaded(panel);
        assertEquals(right, panel.getDirectory());

        Menu menu = new Menu(window.getShell());
        previous.getMenuActionSource().fillMenu(new ActionMenu(menu));
        List<String> items = new ArrayList<>();
        for (var item : menu.getItems()) {
            items.add(item.getText());
        }
        // The menu lists each directory once, newest first: left, right, then dir, even though
        // left was visited twice.
        assertEquals(List.of(left.toString(), right.toString(), left.resolve("dir").toString()), items);
        // Item 2 is dir, and selecting it navigates there.
        menu.getItem(2).notifyListeners(SWT.Selection, new Event());
        PanelTest.loaded(panel);
        assertEquals(left.resolve("dir"), panel.getDirectory());
    }
}
