/*
 * Opens a pattern dialog that selects or deselects matching entries in the left panel, and
 * remembers the last pattern entered. The static factories return separate select-all and
 * deselect-all actions.
 */
package nortania;

/**
 * Action for selecting or deselecting files by a file pattern.
 */
public class PatternSelectionAction extends Action {

    public static Action selectAll(FileManagerPanel panel) {
        return new SelectAllAction(panel);
    }


    public static Action deselectAll(FileManagerPanel panel) {
        return new DeselectAllAction(panel);
    }
    
    
    final boolean select;
    /**
     * Starts as "*" and is overwritten by PatternSelectionHandler each time it runs, so the next
     * dialog opens with the previous pattern.
     */
    String pattern = "*";
    private final FileManagerPanel panel;
    private final EditorContext settings;
    
    
    public PatternSelectionAction(boolean select, FileManagerPanel panel, EditorContext settings) {
        this.select = select;
        this.panel = panel;
        this.settings = settings;
    }


    @Override
    protected void perform() {
       PatternInputDialog dialog;
       FileManagerPanel dirPanel = panel.getLeftPanel();
       // select chooses between the two sets of texts; both branches use SelectPatternDialog,
       // which accepts any non-null pattern.
       if(select) {
            dialog = new SelectPatternDialog("Select", 
                    "Select by file pattern",
                    "Enter the pattern for files that should be selected.", 
                    pattern, "Select", settings);
       } else {
           dialog = new SelectPatternDialog("Deselect", 
                    "Deselect by file pattern",
                    "Enter the pattern for files that should be deselected.", 
                    pattern, "Deselect", settings);
       }
        dialog.setTitle(dirPanel.getFilter());

        // The handler gets the same left panel the dialog was set up for, and writes the pattern
        // back into this action.
        dialog.addActionListener(new PatternSelectionHandler(this, dialog, dirPanel));
        dialog.open();
    }
    
}
