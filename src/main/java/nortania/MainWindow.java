/*
 * Builds the window and wires its commands. The constructor creates the two panels over shared
 * services and options, then gives each its layout, owner, change hook, SyncContext slot and
 * history action. It then registers every command with the menu builder and with both panels'
 * shortcuts. Commands read the active field when they run, so they follow whichever panel last got
 * focus; side() turns that panel into index 0 or 1 for the per-side arrays. Tools are bound again
 * on each reload, and the menu bar is built only after every action is in place.
 */
package nortania;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The main window: the menu bar, and the two panels side by side, each with its tool bar, path bar
 * and status bar. It is the panels' Owner; the panel last focused is the active one, which the
 * commands act on. Each command runs from its menu entry and from its shortcuts in either panel.
 */
public final class MainWindow implements Owner
{
    /**
     * An action that runs a piece of code.
     */
    private static class Command extends Action
    {
        private final Runnable body;

        Command( String name, Runnable body )
        {
            super( name );
            this.body = body;
        }

        @Override
        protected void perform()
        {
            body.run();
        }
    }

    /**
     * Column names in the same order as the sort commands in bindCommands; the two arrays are
     * matched by index.
     */
    private static final String[] SORT_COLUMNS = { "Name", "Ext.", "Size", "Time", "Attr." };

    private final Shell shell;
    private final FileManagerPanel left;
    private final FileManagerPanel right;
    private final TaskManager taskManager;
    /**
     * The SyncContext each panel hands out during initialize, stored by side; copyToOpposite uses
     * the active side's.
     */
    private final SyncContext[] syncContexts = new SyncContext[2];
    /**
     * The directory history action for each side, behind gotoPrevious and recentDirectory.
     */
    private final Action[] previous = new Action[2];
    private final EditorContext editorContext = new EditorContext();
    private final MenuBuilder menuBuilder;
    private final ProgressMonitor commands;
    private final KeyResolver keyResolver;
    final IgnorePolicy ignorePolicy;
    /**
     * Starts as the left panel and changes on each panel's FocusIn.
     */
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
        // The callback given to the task manager reloads both panels.
        taskManager = new TaskManager( shell, () -> {
            left.refresh();
            right.refresh();
        } );

        // The table's default action (a double click) opens the focused entry in this window.
        context.getTheme().put( Config.ON_CHANGE_ACTION, (Runnable)this::openFocused );
        Config config = new Config( context.getTheme(), null );
        FileManagerPanel[] panels = { left, right };
        // side is a per-iteration copy of i, because the lambdas below need an effectively final
        // index.
        for( int i = 0; i < 2; i++ )
        {
            FileManagerPanel panel = panels[i];
            int side = i;
            Composite composite = new Composite( sash, SWT.NONE );
            composite.setLayout( panel.buildLayout( composite ) );
            panel.setOwner( this );
            panel.setOnChanged( () -> panel.getEventHub().fire() );
            // The listener stores the SyncContext the panel reports into its own side's slot.
            panel.initialize( config, taskManager, event -> syncContexts[side] = (SyncContext)event );
            panel.getControl().addListener( SWT.FocusIn, event -> active = panel );
            previous[i] = DirectoryHistoryAction.create( panel, panel );
            panel.goHome();
        }

        // The menu builder, command states and key resolver must exist before bindCommands, since
        // command uses all three.
        menuBuilder = new MenuBuilder( context );
        commands = menuBuilder.getCommandStates();
        keyResolver = context.getToolRegistry().getKeyResolver();
        bindCommands( context );
        bindTools();
        // A reload of the context binds fresh tool actions.
        context.addReloadListener( this::bindTools );
        // The menu bar is created only after every command and tool has been bound.
        shell.setMenuBar( menuBuilder.getMenuFactory().createMenuBar( shell ) );
        shell.setSize( 1100, 700 );
    }

    private void bindCommands( ApplicationContext context )
    {
        command( ActionId.open, this::openFocused );
        command( ActionId.toggleSelection, () -> active.moveCursorNext() );
        command( ActionId.invertSelection, () -> active.toggleMarked() );
        command( ActionId.select, new PatternSelectionAction( true, active, editorContext ) );
        command( ActionId.deselect, new PatternSelectionAction( false, active, editorContext ) );
        command( ActionId.selectUnequal, new SelectUnequalFilesAction( active ) );
        command( ActionId.refresh, () -> active.refresh() );
        command( ActionId.showHiddenEntries, () -> ignorePolicy.setShowHiddenFiles( !ignorePolicy.showsHiddenFiles() ) );
        ActionId[] sorts = { ActionId.sortByName, ActionId.sortByExtension, ActionId.sortBySize, ActionId.sortByModifiedTime, ActionId.sortByAttributes };
        // Each pass binds one sort command to ascending order on the matching column; for example,
        // sortBySize at index 2 maps to Size. The order array is made inside the loop so each
        // lambda keeps its own array.
        for( int i = 0; i < sorts.length; i++ )
        {
            HeaderSpec[] order = { new HeaderSpec( SORT_COLUMNS[i], false ) };
            command( sorts[i], () -> active.fileTable.setSortOrder( order ) );
        }
        command( ActionId.changeLeftPath, left::showPartitionMenu );
        command( ActionId.changeRightPath, right::showPartitionMenu );
        command( ActionId.gotoParent, this::openParent );
        command( ActionId.gotoChild, () -> {
            Entry entry = active.getFocusedEntry();
            if( entry != null && entry.isDirectory() && !entry.isParentLink() )
                active.navigateTo( entry.getPath() );
        } );
        // isEnabled is overridden so the entry follows the history action of whichever side is
        // active when asked.
        command( ActionId.gotoPrevious, new Command( "Previous", () -> previous[side()].run() )
        {
            @Override
            public boolean isEnabled()
            {
                return previous[side()].isEnabled();
            }
        } );
        // Pops up the active side's history entries on the active panel's control.
        command( ActionId.recentDirectory, () -> Bindings.showPopup( active.getControl(), previous[side()].getMenuActionSource() ) );
        command( ActionId.copyTo, this::copyToOpposite );
        command( ActionId.exit, shell::close );
        command( ActionId.rereadAssociations, context::reload );
    }

    /**
     * Binds the id to the action: its menu entry runs it, and so do its shortcuts in both panels.
     */
    private void command( ActionId id, Action action )
    {
        commands.setAction( id, action );
        menuBuilder.addAction( id );
        // A command with no registration gets an empty list and is reachable only from its menu.
        for( Object shortcut : keyResolver.getShortcuts( id ) )
        {
            // Registering on both controls lets the shortcut work whichever panel has focus.
            ShortcutListener.registerShortcut( action, (Shortcut)shortcut, left.getControl() );
            ShortcutListener.registerShortcut( action, (Shortcut)shortcut, right.getControl() );
        }
    }

    private void command( ActionId id, Runnable body )
    {
        // The label comes from the key resolver: the registered label, else one made from the
        // command's name.
        command( id, new Command( keyResolver.getLabel( id ), body ) );
    }

    /**
     * Each tool of the Command menu starts its command in the active panel's directory.
     */
    private void bindTools()
    {
        // Each tool id gets a new Command named after the tool; this runs again on every reload.
        menuBuilder.forEachTool( ( id, tool ) -> commands.setAction( id, new Command( tool.getName(), () -> {
            try
            {
                // A panel without a directory starts the tool in the program's working directory
                // instead.
                tool.start( active.getDirectory() != null ? active.getDirectory() : Path.of( "" ).toAbsolutePath() );
            }
            catch( IOException e )
            {
                // A failed start shows the exception message in an error box titled with the
                // tool's name.
                MessageBox box = new MessageBox( shell, SWT.ICON_ERROR | SWT.OK );
                box.setText( tool.getName() );
                box.setMessage( e.getMessage() );
                box.open();
            }
        } ) ) );
    }

    private int side()
    {
        // Returns 0 for the left panel and 1 for the right; this indexes syncContexts and
        // previous.
        return active == left ? 0 : 1;
    }

    /**
     * Opens the focused directory, or the parent for the parent link; a file is left alone.
     */
    private void openFocused()
    {
        Entry entry = active.getFocusedEntry();
        if( entry == null || !entry.isDirectory() )
            return;
        // The parent link goes through openParent so the cursor lands on the directory just left.
        if( entry.isParentLink() )
            openParent();
        else
            active.navigateTo( entry.getPath() );
    }

    /**
     * Opens the parent directory with the cursor on the directory left.
     */
    private void openParent()
    {
        Path directory = active.getDirectory();
        // A panel with no directory, or one at a root, has no parent to open.
        if( directory == null || directory.getParent() == null )
            return;
        DirectoryLocation parent = DirectoryLocation.forPath( directory.getParent() );
        // From /a/b this opens /a with focus path /a/b, and the loader puts the cursor on the
        // entry with that path.
        parent.setFocusPath( directory );
        active.setLocation( parent );
    }

    /**
     * Copies the active panel's marked entries, else its selected ones, into the other panel's
     * directory; existing files there are left as they are.
     */
    private void copyToOpposite()
    {
        Path target = active.getOppositePath();
        // Nothing happens when the other side has no path or nothing is selected.
        if( target == null || active.getSelectedEntries().isEmpty() )
            return;
        // Keeps selection order while dropping repeated paths.
        Set paths = new LinkedHashSet();
        for( Object entry : active.getSelectedEntries() )
            paths.add( ((Entry)entry).getPath() );
        // The copy runs through the active side's SyncContext.
        new CopyTask( syncContexts[side()], "Copy To " + target, paths, target, CopyOptions.SKIP_EXISTING ).run();
    }

    public void open()
    {
        shell.open();
        // Focus goes to the active panel.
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
        // Any panel other than left gets the left panel's location.
        return (panel == left ? right : left).getLocation();
    }
}
