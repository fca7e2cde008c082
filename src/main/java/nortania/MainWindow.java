package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The main window: the two panels side by side, each with its tool bar, path bar and status bar.
 * It is the panels' Owner; the panel last focused is the active one.
 */
public final class MainWindow implements Owner
{
    private final Shell shell;
    private final FileManagerPanel left;
    private final FileManagerPanel right;
    private final TaskManager taskManager;
    final IgnorePolicy ignorePolicy;
    private final SyncContext[] syncContexts = new SyncContext[2];
    private FileManagerPanel active;

    public MainWindow( @NotNull ApplicationContext context )
    {
        shell = new Shell( context.getDisplay() );
        shell.setText( "nortania" );
        shell.setLayout( new FillLayout() );
        SashForm sash = new SashForm( shell, SWT.HORIZONTAL );

        DisplayOptions displayOptions = new DisplayOptions();
        ViewServices services = new ViewServices( new FileMarker( true ), context.getFavorites(), displayOptions );
        TableGroup tables = new TableGroup();
        ViewFactory viewFactory = new ViewFactory( new ViewRegistry( context.getLeftDirectory(), tables ),
                                                   new ViewRegistry( context.getRightDirectory(), tables ), new DriveMapper() );
        Workspace workspace = new Workspace( services, viewFactory );
        ignorePolicy = new IgnorePolicy( displayOptions.isShowHidden() );
        Environment environment = new Environment();
        Bookmarks bookmarks = new Bookmarks();
        Formatter formatter = new Formatter();
        FileManagerOptions options = new FileManagerOptions();

        left = new FileManagerPanel( true, environment, workspace, bookmarks, ignorePolicy, formatter, options, context.getExecutor() );
        right = new FileManagerPanel( false, environment, workspace, bookmarks, ignorePolicy, formatter, options, context.getExecutor() );
        active = left;
        taskManager = new TaskManager( shell, () -> {
            left.refresh();
            right.refresh();
        } );

        Config config = new Config( context.getTheme(), null );
        for( FileManagerPanel panel : new FileManagerPanel[] { left, right } )
        {
            Composite side = new Composite( sash, SWT.NONE );
            side.setLayout( panel.buildLayout( side ) );
            panel.setOwner( this );
            panel.setOnChanged( () -> panel.getEventHub().fire() );
            panel.initialize( config, taskManager, event -> syncContexts[panel == left ? 0 : 1] = (SyncContext)event );
            panel.getControl().addListener( SWT.FocusIn, event -> active = panel );
            panel.goHome();
        }
        shell.setSize( 1100, 700 );
    }

    public void open()
    {
        shell.open();
        active.focus();
    }

    @NotNull
    public Shell getShell()
    {
        return shell;
    }

    @NotNull
    @Override
    public FileManagerPanel getLeftPanel()
    {
        return left;
    }

    @NotNull
    @Override
    public FileManagerPanel getRightPanel()
    {
        return right;
    }

    @Nullable
    @Override
    public Location getOppositeLocation( @NotNull FileManagerPanel panel )
    {
        return (panel == left ? right : left).getLocation();
    }
}
