package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * What the panels of one main window share: the view services and the view factory.
 */
public final class Workspace
{
    private final ViewServices services;
    private final ViewFactory viewFactory;

    public Workspace( @NotNull ViewServices services, @NotNull ViewFactory viewFactory )
    {
        this.services = services;
        this.viewFactory = viewFactory;
    }

    @NotNull
    public ViewServices getServices()
    {
        return services;
    }

    @NotNull
    public ViewFactory getViewFactory()
    {
        return viewFactory;
    }
}
