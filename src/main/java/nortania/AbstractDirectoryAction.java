package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An action on a panel's directory. It is enabled while canNavigateBack holds for its panel, and
 * tells its change listeners of each change of the panel, so the widgets showing it follow.
 */
public abstract class AbstractDirectoryAction extends Action
{
    private final FileManagerPanel target;

    protected AbstractDirectoryAction( @NotNull FileManagerPanel target )
    {
        this.target = target;
    }

    /**
     * Listens to the panel; it asks nothing of the subclass, whose fields are not yet set.
     */
    protected void initialize()
    {
        target.getEventHub().add( this::fireChanged );
    }

    @NotNull
    public FileManagerPanel getTarget()
    {
        return target;
    }

    /**
     * The panel must not be loading.
     */
    protected boolean canNavigateBack( @NotNull FileManagerPanel panel )
    {
        return !panel.isBusy();
    }

    protected abstract void navigateBack( @NotNull FileManagerPanel panel );

    @Override
    public boolean isEnabled()
    {
        return super.isEnabled() && canNavigateBack( target );
    }

    @Override
    protected void perform()
    {
        navigateBack( target );
    }
}
