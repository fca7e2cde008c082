/*
 * Checks a single file manager panel: listing order and columns, the hidden-entry policy,
 * navigation, favorite keys, marking, sorting and the toolbar actions. Before each test the left
 * directory's files are written again, d.txt is removed and zdir is ensured, and then a MainWindow
 * is opened directly and both panels are waited for. The static loaded() and names() helpers are
 * also used by MainWindowTest. Contents equal file names, so each file's size equals the length of
 * its name; big.bin is fixed at 10 bytes.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PanelTest {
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
        // Two favorites are defined, "d docs" pointing at the right directory and "1 one" at tmp;
        // favoriteAndDriveKeys shows that the key is the label's first character.
        Path settings = Files.writeString(tmp.resolve("settings.properties"),
            "favorite.1.label=d docs\nfavorite.1.path=" + right + "\nfavorite.2.label=1 one\nfavorite.2.path=" + tmp + "\n");
        context = new ApplicationContext(SwtTests.display(), left, right, settings);
    }

    @BeforeEach
    void open() throws IOException {
        // With contents equal to the names, b.txt and c.txt weigh 5 bytes and a.java 6, figures
        // the size sort and the status text rely on.
        for (String name : new String[] { "b.txt", "a.java", "c.txt", ".hidden" }) {
            Files.writeString(left.resolve(name), name);
        }
        Files.writeString(left.resolve("big.bin"), "0123456789");
        // Removed because navigatesIntoDirectoriesToFilesAndBack creates it, and the listing test
        // expects it absent.
        Files.deleteIfExists(left.resolve("d.txt"));
        Files.createDirectories(left.resolve("zdir"));
        window = new MainWindow(context);
        window.open();
        panel = window.getLeftPanel();
        loaded(panel);
        loaded(window.getRightPanel());
    }

    @AfterEach
    void close() {
        window.getShell().dispose();
    }

    /**
     * A load that never ends fails the test after five seconds instead of hanging it.
     */
    static void loaded(FileManagerPanel panel) {
        assertTrue(SwtTests.spinUntil(5000, () -> !panel.isBusy()));
    }

    /**
     * Returns the names in table order, with ".." included.
     */
    static List<String> names(FileManagerPanel panel) {
        List<String> names = new ArrayList<>();
        for (Object e : panel.fileTable.getElements()) {
            names.add(((Entry)e).getName());
        }
        return names;
    }

    @Test
    void listsTheParentLinkThenDirectoriesThenFiles() {
        // Parent link first, then directories, then files by name; .hidden is left out by default.
        assertEquals(List.of("..", "zdir", "a.java", "b.txt", "big.bin", "c.txt"), names(panel));
        Table table = (Table)panel.getControl();
        List<String> headers = new ArrayList<>();
        for (var column : table.getColumns()) {
            headers.add(column.getText());
        }
        assertEquals(List.of("Name", "Ext.", "Size", "Time", "Attr."), headers);
        // Row 4 is big.bin, whose attribute text must be a dash followed by nine of r, w, x or
        // dash; a directory shows <DIR> as its size.
        TableItem big = table.getItem(4);
        assertEquals("big.bin", big.getText(0));
        assertEquals("bin", big.getText(1));
        assertEquals("10", big.getText(2));
        assertTrue(big.getText(4).matches("-[rwx-]{9}"), big.getText(4));
        assertEquals("<DIR>", table.getItem(1).getText(2));

        // The focus path in the location makes c.txt the focused entry once loading ends.
        DirectoryLocation location = DirectoryLocation.forPath(left);
        location.setFocusPath(left.resolve("c.txt"));
        panel.setLocation(location);
        loaded(panel);
        assertEquals("c.txt", panel.getFocusedEntry().getName());
    }

    @Test
    void hiddenEntriesFollowTheIgnorePolicy() {
        // Changing the policy reloads the panel; hidden rows take the theme's "file.hidden" color.
        window.ignorePolicy.setShowHiddenFiles(true);
        loaded(panel);
        assertTrue(names(panel).contains(".hidden"));
        Table table = (Table)panel.getControl();
        int hidden = names(panel).indexOf(".hidden");
        assertEquals(context.getTheme().getColor("file.hidden"), table.getItem(hidden).getForeground());

        window.ignorePolicy.setShowHiddenFiles(false);
        loaded(panel);
        assertFalse(names(panel).contains(".hidden"));
    }

    @Test
    void navigatesIntoDirectoriesToFilesAndBack() throws IOException {
        // Entering a directory focuses its ".." entry, and resolving that entry through the
        // location leads back to the parent.
        panel.navigateTo(left.resolve("zdir"));
        loaded(panel);
        assertEquals(left.resolve("zdir"), panel.getDirectory());
        assertEquals("..", panel.getFocusedEntry().getName());
        assertEquals(left.resolve("zdir").toString(), ((Text)panel.pathBar.getControl()).getText());

        DirectoryLocation here = (DirectoryLocation)panel.getLocation();
        panel.navigateTo(here.resolve(panel.getFocusedEntry()));
        loaded(panel);
        assertEquals(left, panel.getDirectory());

        // Navigating to a file opens its directory and focuses the file itself.
        panel.navigateTo(left.resolve("b.txt"));
        loaded(panel);
        assertEquals(left, panel.getDirectory());
        assertEquals("b.txt", panel.getFocusedEntry().getName());

        // A refresh picks up the new d.txt and keeps the focus on b.txt.
        Files.writeString(left.resolve("d.txt"), "new");
        panel.refresh();
        loaded(panel);
        assertTrue(names(panel).contains("d.txt"));
        assertEquals("b.txt", panel.getFocusedEntry().getName());

        panel.navigateTo(right);
        loaded(panel);
        // goHome returns to left, the start directory given to the context.
        panel.goHome();
        loaded(panel);
        assertEquals(left, panel.getDirectory());
    }

    @Test
    void favoriteAndDriveKeys() {
        // handleKey returns true when the key was used: 'd' goes to the right directory and '1'
        // goes to tmp.
        assertTrue(panel.handleKey('d', 'd'));
        loaded(panel);
        assertEquals(right, panel.getDirectory());
        assertTrue(panel.handleKey('1', '1'));
        loaded(panel);
        assertEquals(tmp, panel.getDirectory());

        // A letter without a favorite takes the key; off Windows it switches no drive.
        assertTrue(panel.handleKey('x', 'x'));
        // A digit or symbol without a favorite is not taken, and the directory stays the same.
        assertFalse(panel.handleKey('2', '2'));
        assertFalse(panel.handleKey('-', '-'));
        assertEquals(tmp, panel.getDirectory());

        // The table hands unmodified keys to the panel.
        Event event = SwtTests.key(panel.getControl(), SWT.KeyDown, 'd', 'd', 0);
        // doit cleared shows that the table used the key rather than passing it on.
        assertFalse(event.doit);
        loaded(panel);
        assertEquals(right, panel.getDirectory());
    }

    @Test
    void marksFilesByCursorPatternAndInversion() {
        Table table = (Table)panel.getControl();
        // Index 2 is a.java; moveCursorNext marks it and moves to index 3. The status then reads
        // "1 selected (6 B)", then four spaces and the focused b.txt.
        panel.fileTable.setFocusedIndex(2);
        panel.moveCursorNext();
        assertEquals(Set.of(entry("a.java")), panel.getSelectedEntries());
        assertEquals(3, panel.fileTable.getFocusedIndex());
        assertEquals(context.getTheme().getColor("file.selected"), table.getItem(2).getForeground());
        assertTrue(statusText().startsWith("1 selected (6 B)    b.txt"), statusText());

        // Inversion covers files only, so zdir and ".." stay unmarked while every other file
        // flips.
        panel.toggleMarked();
        assertEquals(Set.of(entry("b.txt"), entry("big.bin"), entry("c.txt")), panel.getSelectedEntries());

        // With false the pattern removes marks, and it matches regardless of case; "*.none"
        // matches nothing. "*, !big*" adds every file except big.bin, which keeps its mark because
        // adding never removes one; zdir is not marked.
        panel.selectByName("*.TXT", false);
        assertEquals(Set.of(entry("big.bin")), panel.getSelectedEntries());
        panel.selectByName("*.none", true);
        assertEquals(Set.of(entry("big.bin")), panel.getSelectedEntries());
        panel.selectByName("*, !big*", true);
        assertEquals(Set.of(entry("a.java"), entry("b.txt"), entry("big.bin"), entry("c.txt")), panel.getSelectedEntries());

        panel.deselect(List.of(left.resolve("a.java")));
        assertFalse(panel.getSelectedEntries().contains(entry("a.java")));
        panel.clearSelected();
        // Without marks the table selection counts, less the parent link.
        panel.fileTable.setFocusedIndex(0);
        assertEquals(Set.of(), panel.getSelectedEntries());
        panel.fileTable.setFocusedIndex(3);
        assertEquals(Set.of(entry("b.txt")), panel.getSelectedEntries());
    }

    /**
     * The status bar is taken to be the first Label among the panel's children.
     */
    private String statusText() {
        for (var child : panel.fileTable.getComposite().getParent().getChildren()) {
            if (child instanceof org.eclipse.swt.widgets.Label label) {
                return label.getText();
            }
        }
        throw new AssertionError("no status bar");
    }

    private Entry entry(String name) {
        for (Object e : panel.fileTable.getElements()) {
            if (((Entry)e).getName().equals(name)) {
                return (Entry)e;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    void sortsByColumnWithDirectoriesApart() {
        // The flag means descending: by size, big.bin (10) comes before a.java (6) and then b.txt
        // and c.txt (5 each, tied, in name order). Ext. ascending gives bin, java, txt; Name
        // descending gives c, big, b, a. zdir stays on top in every case.
        panel.fileTable.setSortOrder(new HeaderSpec[] { new HeaderSpec("Size", true) });
        assertEquals(List.of("..", "zdir", "big.bin", "a.java", "b.txt", "c.txt"), names(panel));
        panel.fileTable.setSortOrder(new HeaderSpec[] { new HeaderSpec("Ext.", false) });
        assertEquals(List.of("..", "zdir", "big.bin", "a.java", "b.txt", "c.txt"), names(panel));
        panel.fileTable.setSortOrder(new HeaderSpec[] { new HeaderSpec("Name", true) });
        assertEquals(List.of("..", "zdir", "c.txt", "big.bin", "b.txt", "a.java"), names(panel));
        // The attribute column does not sort.
        panel.fileTable.setSortOrder(new HeaderSpec[] { new HeaderSpec("Attr.", false) });
        assertEquals(List.of("..", "zdir", "c.txt", "big.bin", "b.txt", "a.java"), names(panel));
    }

    @Test
    void toolbarOpensOppositeSwapsAndPicksPartitions() {
        FileManagerPanel other = window.getRightPanel();
        // The opposite-path action moves this panel to the right panel's directory; after
        // returning to left, swapping exchanges the two directories.
        OppositePathAction.create(panel, window).run();
        loaded(panel);
        assertEquals(right, panel.getDirectory());

        panel.navigateTo(left);
        loaded(panel);
        SwapPathsAction.create(panel, window).run();
        loaded(panel);
        loaded(other);
        assertEquals(right, panel.getDirectory());
        assertEquals(left, other.getDirectory());

        // The popup lists the roots first: Down and Enter pick "/".
        new SelectPartitionAction(panel).run();
        // Gives the popup time to open before the keys are posted.
        SwtTests.spin(300);
        postKey(SWT.ARROW_DOWN);
        postKey(SWT.CR);
        assertTrue(SwtTests.spinUntil(3000, () -> Path.of("/").equals(panel.getDirectory())));
    }

    /**
     * Spins 100 ms after both the press and the release so the popup handles each one.
     */
    private static void postKey(int keyCode) {
        for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
            Event event = new Event();
            event.type = type;
            event.keyCode = keyCode;
            SwtTests.display().post(event);
            SwtTests.spin(100);
        }
    }
}
