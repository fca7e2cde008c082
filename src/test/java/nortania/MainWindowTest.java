/*
 * Drives a whole main window through its menus, key events and popups, checking layout, command
 * dispatch, tool launching and the opening of further windows. A temporary tree with left and
 * right directories and a settings file that defines one tool is built once for the class. A fresh
 * window is launched before each test, and every shell on the display is disposed after it. The
 * key helper notifies the left panel's listeners directly and then waits for loading to finish, so
 * assertions read a settled listing. Popups take real input, so those tests post key events
 * through the display and spin its loop until the expected directory appears.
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

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindowTest {
    /**
     * Static so that the single directory built in start() serves every test; files a test adds,
     * such as c.txt, d.txt or the copied right/a.txt, stay there for the tests that run after it.
     */
    @TempDir
    static Path tmp;
    static Path left;
    static Path right;
    static Path settings;
    /**
     * Built once from the display, both start directories and the settings file; every window
     * opened by open() shares it.
     */
    static ApplicationContext context;
    MainWindow window;
    FileManagerPanel panel;

    @BeforeAll
    static void start() throws IOException {
        // The left directory holds one subdirectory, a 1-byte and a 2-byte file and a dot-file;
        // the right directory starts empty.
        left = Files.createDirectories(tmp.resolve("left"));
        right = Files.createDirectories(tmp.resolve("right"));
        Files.createDirectories(left.resolve("sub"));
        Files.writeString(left.resolve("a.txt"), "a");
        Files.writeString(left.resolve("b.txt"), "bb");
        Files.writeString(left.resolve(".hidden"), "h");
        // Defines one tool named Touch; toolsAreListedStartedAndReread expects running it to
        // create left/touched.
        settings = Files.writeString(tmp.resolve("settings.properties"), "tool.1.name=Touch\ntool.1.command=touch touched\n");
        context = new ApplicationContext(SwtTests.display(), left, right, settings);
    }

    @BeforeEach
    void open() {
        // Goes through ApplicationLauncher rather than constructing MainWindow, so the launcher's
        // path is what gets tested.
        window = new ApplicationLauncher(context).launch();
        panel = window.getLeftPanel();
        // Panels load asynchronously, so both must stop being busy before any test reads their
        // entries.
        PanelTest.loaded(panel);
        PanelTest.loaded(window.getRightPanel());
    }

    @AfterEach
    void close() {
        // Disposes every shell, not only the main window, so dialogs, popups and the extra windows
        // opened by LaunchAction or by the second open() cannot leak into the next test.
        for (Shell shell : SwtTests.display().getShells()) {
            shell.dispose();
        }
    }

    /**
     * Calls the control's listeners synchronously instead of going through the OS queue, then
     * waits for any load the key started; the event is returned so callers can inspect doit.
     */
    private Event key(int keyCode, char character, int stateMask) {
        Event event = SwtTests.key(panel.getControl(), SWT.KeyDown, keyCode, character, stateMask);
        PanelTest.loaded(panel);
        return event;
    }

    /**
     * Show is fired first so that menus which fill or enable their items on show are up to date;
     * separators become "-" so the expected lists pin down where they sit.
     */
    private static List<String> texts(Menu menu) {
        menu.notifyListeners(SWT.Show, new Event());
        List<String> texts = new ArrayList<>();
        for (MenuItem item : menu.getItems()) {
            texts.add((item.getStyle() & SWT.SEPARATOR) != 0 ? "-" : item.getText());
        }
        return texts;
    }

    /**
     * Matches the cascade label and the exact item text, including the tab and accelerator, as in
     * "Copy To\tF5"; an unknown pair fails the test with an AssertionError naming it.
     */
    private MenuItem item(String menu, String text) {
        for (MenuItem cascade : window.getShell().getMenuBar().getItems()) {
            if (cascade.getText().equals(menu)) {
                Menu items = cascade.getMenu();
                items.notifyListeners(SWT.Show, new Event());
                for (MenuItem item : items.getItems()) {
                    if (item.getText().equals(text)) {
                        return item;
                    }
                }
            }
        }
        throw new AssertionError(menu + " > " + text);
    }

    @Test
    void startShowsBothPanelsWithTheirBarsAndTheTheme() {
        assertTrue(window.getShell().isVisible());
        assertEquals(left, panel.getDirectory());
        assertEquals(right, window.getRightPanel().getDirectory());
        for (FileManagerPanel side : List.of(panel, window.getRightPanel())) {
            // The parent of the table's composite is the panel's column, whose children must run
            // toolbar, path field, table, status label, toolbar.
            Composite composite = side.fileTable.getComposite().getParent();
            List<Class<?>> kinds = new ArrayList<>();
            for (Control child : composite.getChildren()) {
                kinds.add(child.getClass());
            }
            assertEquals(List.of(Toolbar.class, Text.class, Composite.class, Label.class, Toolbar.class), kinds);
            assertEquals(side.getDirectory().toString(), ((Text)side.pathBar.getControl()).getText());
            assertEquals(context.getTheme().getColor("background"), side.getControl().getBackground());
        }
        // Passes when the left panel's control starts further left than the right panel's table.
        assertTrue(panel.getControl().getLocation().x < window.getRightPanel().fileTable.getComposite().toDisplay(0, 0).x);
    }

    @Test
    void menusHoldTheRegisteredLabelsShortcutsAndSeparators() {
        List<String> menus = new ArrayList<>();
        for (MenuItem cascade : window.getShell().getMenuBar().getItems()) {
            menus.add(cascade.getText());
        }
        assertEquals(List.of("File", "Edit", "View", "Directory", "Goto", "Command", "Help"), menus);
        // Index 2 is View and index 4 is Goto in the bar order asserted just above; accelerators
        // follow a tab.
        assertEquals(List.of("Sort by Name\tCtrl+1", "Sort by Extension\tCtrl+2", "Sort by Size\tCtrl+3",
            "Sort by Last Modified Time\tCtrl+4", "Sort by Attributes\tCtrl+5", "Remember Sorting Now",
            "Remember Sorting For This Path", "-", "Show Hidden Entries\tCtrl+H", "-", "Reread File Associations",
            "Refresh\tCtrl+R"), texts(window.getShell().getMenuBar().getItem(2).getMenu()));
        assertEquals(List.of("Directory", "Parent", "Previous", "Next", "-", "Recent Directory\tCtrl+P"),
            texts(window.getShell().getMenuBar().getItem(4).getMenu()));
        assertTrue(item("File", "Exit").isEnabled());
        assertTrue(item("File", "Copy To\tF5").isEnabled());
        assertFalse(item("File", "Rename\tF2").isEnabled());
        assertFalse(item("Help", "About").isEnabled());

        // Exit disposes the shell, so the open() below launches a replacement window, which
        // close() then disposes.
        item("File", "Exit").notifyListeners(SWT.Selection, new Event());
        assertTrue(window.getShell().isDisposed());

        // Set before open() so the new window's menus are built under it, and cleared in finally
        // so that no other test sees it.
        System.setProperty("platform.limited", "true");
        try {
            open();
            assertFalse(texts(window.getShell().getMenuBar().getItem(0).getMenu()).contains("Exit"));
            assertFalse(texts(window.getShell().getMenuBar().getItem(1).getMenu()).contains("Options"));
            assertEquals(List.of("About", "-", "Shortcuts", "-", "Report Problem", "Tip Of The Day", "-", "Check For Updates"),
                texts(window.getShell().getMenuBar().getItem(6).getMenu()));
        } finally {
            System.clearProperty("platform.limited");
        }
    }

    @Test
    void keysAndMenuEntriesRunTheirCommands() throws IOException {
        // Index 0 is the parent link and directories come first, so index 1 is "sub"; Enter opens
        // it.
        panel.fileTable.setFocusedIndex(1);
        key(SWT.CR, '\r', 0);
        assertEquals(left.resolve("sub"), panel.getDirectory());
        // Left returns to the parent and focuses the directory just left, Right goes forward
        // again, and Alt+Left goes back as well.
        key(SWT.ARROW_LEFT, (char)0, 0);
        assertEquals(left, panel.getDirectory());
        assertEquals("sub", panel.getFocusedEntry().getName());
        key(SWT.ARROW_RIGHT, (char)0, 0);
        assertEquals(left.resolve("sub"), panel.getDirectory());
        key(SWT.ARROW_LEFT, (char)0, SWT.ALT);
        assertEquals(left, panel.getDirectory());

        // Index 2 is a.txt; Insert and then Space mark two entries. Keypad * inverts marks among
        // files only, so with a.txt and b.txt the only files and both marked, no mark is left.
        panel.fileTable.setFocusedIndex(2);
        key(SWT.INSERT, (char)0, 0);
        key(' ', ' ', 0);
        assertEquals(2, panel.getSelectedEntries().size());
        key(SWT.KEYPAD_MULTIPLY, '*', 0);
        // Nothing is marked now, so the cursor's entry counts.
        assertEquals(java.util.Set.of(panel.getFocusedEntry()), panel.getSelectedEntries());

        // Character 8 is what Ctrl+H produces; the key toggles hidden entries, so pressing it
        // twice restores the listing.
        key('h', (char)8, SWT.CTRL);
        assertTrue(PanelTest.names(panel).contains(".hidden"));
        key('h', (char)8, SWT.CTRL);
        assertFalse(PanelTest.names(panel).contains(".hidden"));
        // Ctrl+3 sorts by size, giving a.txt (1 byte) before b.txt (2 bytes); Ctrl+1 goes back to
        // name order.
        key('3', '3', SWT.CTRL);
        assertEquals(List.of("..", "sub", "a.txt", "b.txt"), PanelTest.names(panel));
        key('1', '1', SWT.CTRL);

        // A file written behind the panel's back shows up only after a refresh, by Ctrl+R
        // (character 18) or by the View menu item.
        Files.writeString(left.resolve("c.txt"), "c");
        key('r', (char)18, SWT.CTRL);
        assertTrue(PanelTest.names(panel).contains("c.txt"));
        Files.writeString(left.resolve("d.txt"), "d");
        item("View", "Refresh\tCtrl+R").notifyListeners(SWT.Selection, new Event());
        // item() does not wait for loading, so the menu path needs its own wait.
        PanelTest.loaded(panel);
        assertTrue(PanelTest.names(panel).contains("d.txt"));

        // Keypad + opens the pattern dialog; it is closed here unconfirmed.
        boolean[] dialog = new boolean[1];
        // The timer is set before the key so that it fires inside the dialog's own event loop; it
        // disposes every shell other than the main window and records that one existed, which lets
        // key() return.
        SwtTests.display().timerExec(300, () -> {
            for (Shell shell : SwtTests.display().getShells()) {
                if (shell != window.getShell()) {
                    dialog[0] = true;
                    shell.dispose();
                }
            }
        });
        key(SWT.KEYPAD_ADD, '+', 0);
        assertTrue(dialog[0]);

        // F5 copies the marked files into the other panel's directory, which shows them.
        panel.selectByName("a.txt", true);
        key(SWT.F5, (char)0, 0);
        // The copy finishes and the right panel reloads only later, so the test polls for up to
        // five seconds.
        assertTrue(SwtTests.spinUntil(5000, () -> PanelTest.names(window.getRightPanel()).contains("a.txt")));
        assertEquals("a", Files.readString(right.resolve("a.txt")));
    }

    @Test
    void popupsOfPartitionsAndRecentDirectories() {
        // Starting in sub is what lets the Ctrl+P popup offer left as a recent directory.
        panel.navigateTo(left.resolve("sub"));
        PanelTest.loaded(panel);
        // Ctrl+P lists the directories left; Down and Enter pick the first.
        key('p', (char)16, SWT.CTRL);
        postKey(SWT.ARROW_DOWN);
        postKey(SWT.CR);
        assertTrue(SwtTests.spinUntil(3000, () -> left.equals(panel.getDirectory())));
        // Alt+F2 opens the right panel's partitions; Down and Enter pick the first root.
        key(SWT.F2, (char)0, SWT.ALT);
        postKey(SWT.ARROW_DOWN);
        postKey(SWT.CR);
        // The first root is expected to be "/", so this step assumes a Unix-style filesystem.
        assertTrue(SwtTests.spinUntil(3000, () -> Path.of("/").equals(window.getRightPanel().getDirectory())));
    }

    /**
     * Posts through the display queue because the popup reads real keyboard input; the spins
     * before and after let the popup open and then handle the key.
     */
    private static void postKey(int keyCode) {
        SwtTests.spin(200);
        for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
            Event event = new Event();
            event.type = type;
            event.keyCode = keyCode;
            SwtTests.display().post(event);
        }
        SwtTests.spin(200);
    }

    @Test
    void toolsAreListedStartedAndReread() throws IOException {
        // Tools appear in the Command menu as "Tool: " followed by their name; the tool runs in
        // the background, so the test polls for the created file.
        MenuItem touch = item("Command", "Tool: Touch");
        touch.notifyListeners(SWT.Selection, new Event());
        assertTrue(SwtTests.spinUntil(5000, () -> Files.exists(left.resolve("touched"))));
        Files.delete(left.resolve("touched"));

        // Rewriting the settings and rereading them replaces the tool list; the file stays
        // rewritten for any later test.
        Files.writeString(settings, "tool.1.name=Other\ntool.1.command=true\n");
        item("View", "Reread File Associations").notifyListeners(SWT.Selection, new Event());
        List<String> commands = texts(window.getShell().getMenuBar().getItem(5).getMenu());
        assertTrue(commands.contains("Tool: Other"));
        assertFalse(commands.contains("Tool: Touch"));
        assertTrue(item("Command", "Tool: Other").isEnabled());
    }

    @Test
    void launchActionOpensAnotherMainWindow() {
        // One new shell after the action means exactly one new main window; close() disposes it.
        int shells = SwtTests.display().getShells().length;
        new LaunchAction(context).run();
        assertEquals(shells + 1, SwtTests.display().getShells().length);
    }
}
