/*
 * Action that, when performed, hands the editor context it was built with to the stored options
 * target's apply method.
 */
package nortania;

final class ApplyOptionsAction extends Action {

    private final OptionsTarget target;
    private final EditorContext settings;
    
    public ApplyOptionsAction(OptionsTarget target, EditorContext settings) {
        this.target = target;
        this.settings = settings;
    }

    
    @Override
    protected void perform() {
        target.apply(settings);
    }
    
}
