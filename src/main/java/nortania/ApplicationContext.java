package nortania;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * What the main windows of one run share: the display with its theme, the directories the panels
 * start in, the registered commands, the favorites and tools of the settings file, and the
 * executor of background work. A reload tells the reload listeners to read what they read again.
 */
public final class ApplicationContext
{
    private final Display display;
    private final Theme theme = new Theme();
    private final Path leftDirectory;
    private final Path rightDirectory;
    private final Favorites favorites;
    private final ToolRegistry toolRegistry;
    private final Services services;
    private final EventHub reloadListeners = new EventHub();
    private final ExecutorService executor = Executors.newCachedThreadPool( r -> {
        Thread thread = new Thread( r, "nortania-worker" );
        thread.setDaemon( true );
        return thread;
    } );

    /**
     * Made before any window, so every widget gets the theme.
     */
    public ApplicationContext( @NotNull Display display, @NotNull Path leftDirectory, @NotNull Path rightDirectory, @NotNull Path settingsFile )
    {
        this.display = display;
        this.leftDirectory = leftDirectory;
        this.rightDirectory = rightDirectory;
        favorites = Favorites.read( Settings.read( settingsFile ) );
        MenuRegistry registry = new MenuRegistry();
        MenuBuilder.registerFileManagerActions( registry );
        MenuBuilder.registerCopyActions( registry );
        toolRegistry = new ToolRegistry( registry );
        services = new Services( new ToolServices( new ToolSource( settingsFile ) ) );
        new ThemeManager( display ).setTheme( theme );
    }

    @NotNull
    public Display getDisplay()
    {
        return display;
    }

    @NotNull
    public Theme getTheme()
    {
        return theme;
    }

    @NotNull
    public Path getLeftDirectory()
    {
        return leftDirectory;
    }

    @NotNull
    public Path getRightDirectory()
    {
        return rightDirectory;
    }

    @NotNull
    public Favorites getFavorites()
    {
        return favorites;
    }

    @NotNull
    public ToolRegistry getToolRegistry()
    {
        return toolRegistry;
    }

    @NotNull
    public Services getServices()
    {
        return services;
    }

    @NotNull
    public ExecutorService getExecutor()
    {
        return executor;
    }

    public void addReloadListener( @NotNull Runnable listener )
    {
        reloadListeners.add( listener );
    }

    public void reload()
    {
        reloadListeners.fire();
    }
}
