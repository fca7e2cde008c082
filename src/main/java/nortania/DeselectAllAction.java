/*
 * Action clearing the selection of whatever getLeftPanel returns for the stored panel.
 */
package nortania;

class DeselectAllAction extends Action {
    final FileManagerPanel panel;


    DeselectAllAction(FileManagerPanel panel) {
        this.panel = panel;
    }


    @Override
    protected void perform() {
        panel.getLeftPanel().clearSelected();
    }
    
    
}
