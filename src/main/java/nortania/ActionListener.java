package nortania;

/**
 * Told when a dialog has been confirmed and its values saved.
 */
public abstract class ActionListener
{
    protected abstract void actionPerformed();
}
