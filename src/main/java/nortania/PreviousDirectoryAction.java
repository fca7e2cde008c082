/*
 * DirectoryHistoryAction whose getPanel ignores its argument and returns the directory panel given
 * second to the constructor. The history check, back navigation and history menu therefore all use
 * that panel. It also sets a back icon and tooltip, and supplies itself as the menu source.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class PreviousDirectoryAction extends DirectoryHistoryAction {

    final FileManagerPanel panel;


    PreviousDirectoryAction(FileManagerPanel panel, FileManagerPanel directoryPanel) {
        super(panel);
        this.panel = directoryPanel;
        setIcon(Icons.previous());
        setToolTip("Go to previous directory in history.\nClick and hold for full history.");
    }

    
    @NotNull 
    @Override
    protected FileManagerPanel getPanel(@NotNull FileManagerPanel panel) {
        return this.panel;
    }
    
    
    @Override
    public MenuActionSource getMenuActionSource() {
	return this;
    }
    
}
