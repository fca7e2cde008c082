package nortania;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Back navigation and history menu for one directory panel, by default the file manager's left
 * panel.
 */
public class DirectoryHistoryAction extends AbstractDirectoryAction implements MenuActionSource {
    
    
    /**
     * Creates an action that navigates to the previous directory in the history for the panel.
     * Its menu offers all directories contained in the history.
     * @param directoryPanel panel whose history is used
     * @return new action that navigates to the previous directory in history
     */
    public static Action create(FileManagerPanel directoryPanel, final FileManagerPanel panel) {
        return new PreviousDirectoryAction(panel, directoryPanel);
    }


    public DirectoryHistoryAction(FileManagerPanel panel) {
        super(panel);
        // initialize() runs before any subclass constructor has assigned its own fields.
        initialize();
    }

    
    @Override
    protected final boolean canNavigateBack(@NotNull FileManagerPanel panel) {
        // Enabled only when the base check passes and the panel's history has a previous entry.
        return super.canNavigateBack(panel) && getPanel(panel).getModel().hasPrevious();
    }


    protected final void navigateBack(@NotNull FileManagerPanel panel) {
        FileManagerPanel dirPanel = getPanel(panel);
        // Assumes a previous entry exists; canNavigateBack is the check for that.
        dirPanel.navigateTo(dirPanel.getModel().getPrevious().getPath());
    }


    @Override
    public void fillMenu(@NotNull ActionMenu menu) {
        FileManagerPanel panel = getPanel(getTarget());
        final DirectoryModel model = panel.getModel();
        boolean first = true;
        // Entries are deduplicated by equals, keeping each one's first position; an empty history
        // adds nothing.
        Set<FileEntry> used = new HashSet();
        for(FileEntry entry : model.getEntries()) {
            if(used.add(entry)) {
                final Action action = new HistoryEntryAction(this, entry.getName(), panel, entry);
                // The first item goes through add and every later one through append.
                if(first) {
                    menu.add(action);
                    first = false;
                } else {
                    menu.append(action);
                }
            }
        }
    }


    @NotNull
    protected FileManagerPanel getPanel(@NotNull FileManagerPanel panel) {
        return panel.getLeftPanel();
    }
    
}
