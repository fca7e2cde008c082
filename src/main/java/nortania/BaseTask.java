package nortania;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/**
 * An action under the name its tasks use: execute is its perform, setImage its setIcon.
 */
abstract class BaseTask extends Action
{
    BaseTask()
    {
        super();
    }

    BaseTask( String name )
    {
        super( name );
    }

    protected abstract void execute();

    @Override
    protected final void perform()
    {
        execute();
    }

    public void setImage( @Nullable Image image )
    {
        setIcon( image );
    }
}
