package nortania;

class PatternSelectionHandler extends ActionListener {

    final PatternInputDialog dialog;
    final DirectoryPanel panel;
    final PatternSelectionAction owner;

    PatternSelectionHandler(PatternSelectionAction owner, PatternInputDialog dialog, DirectoryPanel panel) {
        this.owner = owner;
        this.dialog = dialog;
        this.panel = panel;
    }
    
    
    
    @Override
    protected void actionPerformed() {
        // Stored before selecting, so the owner's next dialog starts with this pattern;
        // owner.select chooses select or deselect.
        owner.pattern = dialog.getPattern();
        panel.selectByPattern(owner.pattern, owner.select);
    }
    
}
