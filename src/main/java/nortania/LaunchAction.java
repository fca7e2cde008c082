/*
 * Each perform builds a new ApplicationLauncher over the stored context and calls launch on it.
 */
package nortania;

public class LaunchAction extends Action {

    private final ApplicationContext context;
    
    public LaunchAction(ApplicationContext context) {
        this.context = context;
    }

    @Override
    protected void perform() {
        new ApplicationLauncher(context).launch();
    }

}
