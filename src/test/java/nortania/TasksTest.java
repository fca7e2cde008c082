/*
 * Runs file tasks (copy, sync and a no-op) on a real temporary tree through a TaskManager whose
 * callback counts finished runs. runToEnd starts a task and spins the event loop until that
 * counter rises. The tests check that whole trees are copied with their modification times, that
 * existing targets follow CopyOptions, that sync rewrites only missing or differing files, and
 * that the no-op task changes nothing. Change times are read from the unix attribute view, so the
 * sync test needs a POSIX filesystem.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TasksTest {
    /**
     * Per instance, so each test starts with an empty directory.
     */
    @TempDir
    Path tmp;
    private final Shell shell = new Shell(SwtTests.display());
    private int refreshed;
    /**
     * The TaskManager's callback increments refreshed, and runToEnd takes each increment as the
     * end of a task.
     */
    private final SyncContext context = new SyncContext(null, new TaskManager(shell, () -> refreshed++));

    @AfterEach
    void close() {
        shell.dispose();
    }

    /**
     * A task that never finishes fails the test after ten seconds.
     */
    private void runToEnd(BaseTask task) {
        int before = refreshed;
        task.run();
        assertTrue(SwtTests.spinUntil(10000, () -> refreshed > before));
    }

    private static Path write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    @Test
    void copyBringsFilesAndWholeTrees() throws IOException {
        Path src = tmp.resolve("src");
        Path file = write(src.resolve("a.txt"), "a");
        write(src.resolve("dir/b.txt"), "bb");
        write(src.resolve("dir/sub/c.txt"), "ccc");
        Files.createDirectories(src.resolve("dir/empty"));
        Path dst = Files.createDirectories(tmp.resolve("dst"));

        // Copying the directory brings its whole tree, including the empty subdirectory, and the
        // copied file keeps its source's modification time.
        runToEnd(new CopyTask(context, "Copy", Set.of(file, src.resolve("dir")), dst, CopyOptions.SKIP_EXISTING));

        assertEquals("a", Files.readString(dst.resolve("a.txt")));
        assertEquals("bb", Files.readString(dst.resolve("dir/b.txt")));
        assertEquals("ccc", Files.readString(dst.resolve("dir/sub/c.txt")));
        assertTrue(Files.isDirectory(dst.resolve("dir/empty")));
        assertEquals(Files.getLastModifiedTime(file), Files.getLastModifiedTime(dst.resolve("a.txt")));
    }

    @Test
    void existingFileFollowsTheCopyOptions() throws IOException {
        Path file = write(tmp.resolve("src/a.txt"), "new");
        Path dst = Files.createDirectories(tmp.resolve("dst"));
        write(dst.resolve("a.txt"), "old");

        // SKIP_EXISTING leaves the old target alone, while OVERWRITE replaces it.
        runToEnd(new CopyTask(context, "Copy", Set.of(file), dst, CopyOptions.SKIP_EXISTING));
        assertEquals("old", Files.readString(dst.resolve("a.txt")));

        runToEnd(new CopyTask(context, "Copy", Set.of(file), dst, CopyOptions.OVERWRITE));
        assertEquals("new", Files.readString(dst.resolve("a.txt")));
    }

    @Test
    void syncCopiesOnlyWhatIsMissingOrDiffers() throws IOException {
        Path src = tmp.resolve("src");
        write(src.resolve("same.txt"), "same");
        write(src.resolve("size.txt"), "longer");
        write(src.resolve("time.txt"), "time");
        write(src.resolve("sub/new.txt"), "new");
        Path dst = Files.createDirectories(tmp.resolve("dst"));
        // The first copy creates dst/src. Then size.txt is given a different size ("short" against
        // "longer") with the same time, time.txt the same size with an epoch time, and sub is
        // removed, while same.txt is left untouched.
        runToEnd(new CopyTask(context, "Copy", Set.of(src), dst, CopyOptions.SKIP_EXISTING));
        Path out = dst.resolve("src");
        write(out.resolve("size.txt"), "short");
        Files.setLastModifiedTime(out.resolve("size.txt"), Files.getLastModifiedTime(src.resolve("size.txt")));
        Files.setLastModifiedTime(out.resolve("time.txt"), FileTime.fromMillis(0));
        Files.delete(out.resolve("sub/new.txt"));
        Files.delete(out.resolve("sub"));
        Object sameKey = key(out.resolve("same.txt"));

        // Sync restores size.txt, time.txt and sub/new.txt, and an unchanged change time shows
        // that same.txt was not written.
        runToEnd(new SyncTask(context, "Sync", Set.of(src), dst, CopyOptions.OVERWRITE));

        assertEquals("longer", Files.readString(out.resolve("size.txt")));
        assertEquals(Files.getLastModifiedTime(src.resolve("time.txt")), Files.getLastModifiedTime(out.resolve("time.txt")));
        assertEquals("new", Files.readString(out.resolve("sub/new.txt")));
        assertEquals(sameKey, key(out.resolve("same.txt")));

        // A tree that is already equal stays as it is.
        Object sizeKey = key(out.resolve("size.txt"));
        runToEnd(new SyncTask(context, "Sync", Set.of(src), dst, CopyOptions.OVERWRITE));
        assertEquals(sizeKey, key(out.resolve("size.txt")));
    }

    private static Object key(Path file) throws IOException {
        // The change time moves with any write of the file or its attributes.
        return Files.getAttribute(file, "unix:ctime");
    }

    @Test
    void noOpTaskTouchesNothing() throws IOException {
        write(tmp.resolve("a.txt"), "a");
        // A no-op opens no shell, changes no file, and does not fire the refresh callback within
        // 200 ms.
        int before = shell.getDisplay().getShells().length;
        new NoOpTask(context, "Nothing").run();
        assertEquals(before, shell.getDisplay().getShells().length);
        assertEquals("a", Files.readString(tmp.resolve("a.txt")));
        assertFalse(SwtTests.spinUntil(200, () -> refreshed > 0));
    }
}
