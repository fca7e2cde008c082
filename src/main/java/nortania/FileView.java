package nortania;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

/**
 * A view of files that can be loaded anew.
 */
public interface FileView
{
    /**
     * Loads the location again.
     */
    void refresh();

    /**
     * Shows the loaded entries again, without loading.
     */
    void refreshTable();

    /**
     * The directory shown, or null when the view shows no directory.
     */
    @Nullable
    Path getDirectory();
}
