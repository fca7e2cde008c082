/*
 * Each launch builds a new main window on the one shared context, opens it, and returns it to the
 * caller.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Opens main windows in a context.
 */
public final class ApplicationLauncher
{
    private final ApplicationContext context;

    public ApplicationLauncher( @NotNull ApplicationContext context )
    {
        this.context = context;
    }

    @NotNull
    public MainWindow launch()
    {
        MainWindow window = new MainWindow( context );
        window.open();
        return window;
    }
}
