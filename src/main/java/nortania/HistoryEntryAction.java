/*
 * One history menu item, created for each distinct entry by DirectoryHistoryAction.fillMenu. It is
 * labelled with the entry name and navigates the stored panel to the entry's path.
 */
package nortania;

class HistoryEntryAction extends Action {
    final FileEntry entry;
    final FileManagerPanel panel;
    final DirectoryHistoryAction owner;


    HistoryEntryAction(DirectoryHistoryAction owner, String name, FileManagerPanel panel, FileEntry entry) {
        super(name);
        this.owner = owner;
        this.panel = panel;
        this.entry = entry;
    }

    
    @Override
    protected void perform() {
        panel.navigateTo(entry.getPath());
    }

    
}
