/*
 * Calls selectAll on what getLeftPanel returns for the stored panel.
 */
package nortania;

class SelectAllAction extends Action {
    final FileManagerPanel panel;


    SelectAllAction(FileManagerPanel panel) {
        this.panel = panel;
    }


    @Override
    protected void perform() {
        panel.getLeftPanel().selectAll();
    }
    
}
