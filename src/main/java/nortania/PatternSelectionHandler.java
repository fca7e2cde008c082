/*
 * When the dialog's action fires, stores the dialog's pattern in the owning action, so the next
 * dialog starts with it. It then selects or deselects matching names on the panel according to
 * owner.select.
 */
package nortania;

class PatternSelectionHandler extends ActionListener {

    final PatternInputDialog dialog;
    final FileManagerPanel panel;
    final PatternSelectionAction owner;

    PatternSelectionHandler(PatternSelectionAction owner, PatternInputDialog dialog, FileManagerPanel panel) {
        this.owner = owner;
        this.dialog = dialog;
        this.panel = panel;
    }
    
    
    
    @Override
    protected void actionPerformed() {
        owner.pattern = dialog.getPattern();
        panel.selectByName(owner.pattern, owner.select);
    }
    
}
