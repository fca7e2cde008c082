/*
 * Dialog with one text field for a pattern, checked through the editor context and copied out on
 * save. createControl builds the field, fills it through the setInitialText hook and registers
 * this dialog as the field's check listener, which is how checkEditor is tied to it. saveValue
 * then stores the field's current text, where getPattern can read it.
 */
package nortania;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PatternInputDialog extends AbstractDialog implements EditorCheckListener {

    private final String label;
    private TextField patternField;
    private String pattern;


    public PatternInputDialog(String title, String description, String prompt, String label, @Nullable String pattern, String buttonText, @NotNull EditorContext settings) {
        super(2160, "fmName", description, prompt, settings);
        this.label = label;
        this.pattern = pattern;
        setTitle(title);
        getButtonBar().setOkText(buttonText);
    }


    /**
     * Only the pattern field is checked. Null text, or text that isValidPattern rejects, raises
     * InvalidEditorException; any other editor passes.
     */
    @Override
    public void checkEditor(@NotNull EditorComponent editor) throws InvalidEditorException {
        if(editor == patternField) {
            String text = patternField.getText();
            if(text == null) {
                throw new InvalidEditorException();
            } else if(!isValidPattern(text)) {
                throw new InvalidEditorException();
            }
        }
    }


    @Override
    @NotNull
    protected Control createControl(@NotNull Composite dialogArea) {
        Composite panel = WidgetFactory.createPanel(dialogArea);
        patternField = new TextField(label, false, panel);
        patternField.setVisibleLength(20);
        setInitialText(pattern, patternField);
        getEditorContext().registerCheckingEditor(patternField, this);
        LayoutHelper.forParent(panel).add(patternField);
        return panel;
    }


    @Override
    protected void saveValue() {
        // Until saveValue runs, getPattern still returns the constructor's value, which may be
        // null.
        pattern = patternField.getCurrentText();
        super.saveValue();
    }


    protected void setInitialText(String pattern, TextField patternField) {
        patternField.setText(pattern);
    }


    /**
     * Accepts the text when Paths.get parses it on the default file system; for example, text
     * containing a NUL character throws InvalidPathException and is rejected.
     */
    protected boolean isValidPattern(String text) {
        try {
            Paths.get(text);
            return true;
        } catch(InvalidPathException e) {
            return false;
        }
    }


    public String getPattern() {
        return pattern;
    }
    
}
