/*
 * Pattern dialog with its field label fixed to "Pattern" whose validation accepts any text, so any
 * non-null entry passes checkEditor.
 */
package nortania;

class SelectPatternDialog extends PatternInputDialog {

    public SelectPatternDialog(String title, String description, String prompt, String pattern, String buttonText, EditorContext settings) {
        super(title, description, prompt, "Pattern", pattern, buttonText, settings);
    }
    
    
    
    @Override
    protected boolean isValidPattern(String text) {
        return true;
    }

}
