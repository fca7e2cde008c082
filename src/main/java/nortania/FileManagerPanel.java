/*
 * One side of a two-pane file manager: it builds the toolbar, path bar, file table and status row,
 * holds the current Location and a set of marked entries, and shows locations by deferring a
 * LocationLoader. The required order is constructor, buildLayout, setOwner, initialize (which
 * checks the owner), then setOnChanged before any setLocation, since setLocation runs onChanged
 * unconditionally. Marked entries are separate from the table's highlighted rows, and
 * getSelectedEntries prefers the marks. Drive and favorite keys change location; a drive switch
 * checks the disk on the task runner and then continues on the UI thread.
 */
package nortania;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileManagerPanel implements FileView
{
    private static final Logger LOG = Logger.getLogger( "fm.directoryForm" );

    /**
     * Read once, when the class is initialised; initTable installs the name-column resizer only
     * when this is true.
     */
    private static final boolean autoResizeNameColumn = new @Option( key = "fileManager.autoResizeNameColumn", def = true, desc = "This option defines whether the 'Name' column should be " +
                                                                                                                                   "resized automatically depending on the other columns' widths." )
    AutoResizeNameColumnOption().getValue();

    /**
     * Both keys are handed out by the table's style provider; marking takes precedence over
     * hidden.
     */
    private static final StyleKey hiddenFileStyle = new StyleKey( "file.hidden" );
    private static final StyleKey selectedFileStyle = new StyleKey( "file.selected" );

    final EventHub eventHub;

    /**
     * Marked entries in marking order; the same set is passed to TableSelection, so both see every
     * change.
     */
    private final Set selectedEntries;
    private final boolean leftSide;

    final Environment environment;
    private final TaskRunner taskRunner;
    final FileManagerOptions options;
    private final Bookmarks bookmarks;
    private final IgnorePolicy ignorePolicy;
    private final Formatter formatSource;
    final ViewRegistry viewRegistry;
    final FileMarker fileMarker;
    private final Favorites favorites;
    final DriveMapper driveMapper;
    private final DisplayOptions displayOptions;

    private Toolbar toolbar;
    PathBar pathBar;
    private StatusBar statusBar;
    NavigationBar navigationBar;
    FileTable fileTable;
    TableSelection tableSelection;
    /**
     * Created in initialize; showPartitionMenu needs it.
     */
    private NavigationState navigationState;

    DateFormat dateFormat;
    boolean showHidden;
    boolean showSystem;
    boolean showExtensions;

    Runnable onChanged;
    /**
     * Raised by setLocation under the panel's lock; while it is above zero, unforced setLocation
     * calls are dropped and isBusy reports true.
     */
    int busyCount;
    /**
     * Null before the first setLocation and again after the table is disposed.
     */
    Location currentLocation;

    /**
     * Set through setOwner; gives access to the other panel and its location.
     */
    private Owner owner;
    private final DirectoryModel model = new DirectoryModel();

    public FileManagerPanel( boolean leftSide, @NotNull Environment environment, @NotNull Workspace workspace, Bookmarks bookmarks, IgnorePolicy ignorePolicy, @NotNull Formatter formatSource,
                             @NotNull FileManagerOptions options, @NotNull Executor executor )
    {
        eventHub = new EventHub();
        selectedEntries = new LinkedHashSet<>();

        this.leftSide = leftSide;
        this.environment = environment;
        this.bookmarks = bookmarks;
        this.ignorePolicy = ignorePolicy;
        this.formatSource = formatSource;
        this.options = options;
        // The runner is labelled by side; drive switches run on it and are refused while it is not
        // idle.
        taskRunner = new TaskRunner( executor, null, leftSide ? "left" : "right" );

        ViewServices services = workspace.getServices();
        fileMarker = services.getFileMarker();
        favorites = services.getFavorites();
        displayOptions = services.getDisplayOptions();

        ViewFactory viewFactory = workspace.getViewFactory();
        viewRegistry = leftSide ? viewFactory.getLeftRegistry() : viewFactory.getRightRegistry();
        driveMapper = viewFactory.getDriveMapper();

        // fileTable is still null here, so only the display fields are read and no refresh
        // happens.
        applySettings();

        // Any change to the ignore policy reloads the current location; the reload is dropped
        // while the panel is busy.
        ignorePolicy.addChangeListener( () -> refresh() );
    }


    @Override
    public void refresh()
    {
        // Reloads the same location unforced, so locationChanged comes out false and the call is
        // ignored while busy.
        setLocation( currentLocation );
    }


    @Override
    public void refreshTable()
    {
        fileTable.refresh();
    }


    @Nullable
    @Override
    public Path getDirectory()
    {
        return currentLocation instanceof DirectoryLocation ? ((DirectoryLocation)currentLocation).getPath() : null;
    }

    /**
     * Must run before initialize, which adds actions to the toolbar built here; StatusBar uses the
     * dateFormat set in the constructor.
     */
    GridBuilder buildLayout( Composite parent )
    {
        toolbar = new Toolbar( parent, false, true, false );
        pathBar = new PathBar( this, parent );

        initTable( parent );

        statusBar = new StatusBar( dateFormat, parent );

        navigationBar = new NavigationBar( parent );
        GridBuilder statusRow = new GridBuilder( parent );
        statusRow.addRow();
        // The fill column goes first on the left side and last on the right, pushing the status
        // and navigation bars to opposite ends.
        if( leftSide )
            statusRow.addFillColumn();
        statusRow.place( statusBar.getControl(), 0, statusRow.addColumn() );
        statusRow.addGapColumn();
        statusRow.place( navigationBar.getControl(), 0, statusRow.addTrailingColumn() );
        if( !leftSide )
            statusRow.addFillColumn();

        // Three columns: the toolbar sits in column 0, the path bar in column 2, and the table and
        // status row span the grid.
        GridBuilder layout = new GridBuilder( parent );
        layout.addLeadingColumn();
        layout.addGapColumn();
        layout.addColumn();
        layout.addGapRow();
        layout.placeAligned( toolbar, layout.addRow(), 0, Align.CENTER, Align.FILL );
        layout.placeAligned( pathBar.getControl(), layout.addCompactRow(), 2, Align.CENTER, Align.FILL );
        layout.addGapRow();
        layout.placeSpanning( fileTable.getComposite(), layout.addFillRow(), 0, 1, 3 );
        layout.addGapRow();
        layout.placeSpanning( statusRow, layout.addRow(), 0, 1, 3 );
        layout.addGapRow();

        return layout;
    }

    public void showPartitionMenu()
    {
        focus();
        Bindings.showPopup( toolbar, navigationState );
    }

    public boolean isBusy()
    {
        return busyCount > 0;
    }

    public void focus()
    {
        fileTable.setFocus();
    }

    public void runLater( Runnable runnable )
    {
        fileTable.invokeLater( runnable );
    }

    public void setOnChanged( Runnable onChanged )
    {
        // setOnChanged may be called only once; the selection listener runs the callback and then
        // refreshes the status bar.
        Checks.check( this.onChanged == null );

        this.onChanged = onChanged;

        fileTable.setSelectionListener( () -> {
            onChanged.run();
            updateStatusBar();
        } );
    }

    public Set getSelectedEntries()
    {
        // Marks win; a non-empty mark set is returned as a read-only view of the live set.
        if( selectedEntries.size() > 0 )
            return Collections.unmodifiableSet( selectedEntries );

        // With nothing marked, the highlighted rows are copied without the parent link, e.g. '..'
        // plus two highlighted files gives the two files.
        Set result = new LinkedHashSet( fileTable.getSelectedElements() );
        result.removeIf( (Predicate<Entry>)e -> e.isParentLink() );

        return result;
    }

    @Nullable
    public Entry getFocusedEntry()
    {
        return (Entry)fileTable.getFocusedElement();
    }

    public Location getLocation()
    {
        return currentLocation;
    }

    public Control getControl()
    {
        return fileTable.getControl();
    }

    public void goHome()
    {
        setLocation( DirectoryLocation.forPath( viewRegistry.getStartDirectory() ) );
    }

    public void navigateTo( @NotNull Path path )
    {
        navigateTo( path, false );
    }

    public void navigateTo( @NotNull Path path, boolean rebuild )
    {
        Path parentDir = path.getParent();

        // Files.isDirectory is false for a missing path, so a missing path with a parent is opened
        // through its parent, like a file.
        if( Files.isDirectory( path ) || parentDir == null )
        {
            setLocation( DirectoryLocation.forPath( path ), rebuild );
        }
        else
        {
            // For example, /a/b.txt opens /a with b.txt as the focused entry.
            DirectoryLocation location = DirectoryLocation.forPath( parentDir );

            location.setFocusPath( path );

            setLocation( location, rebuild );
        }
    }

    public void setLocation( Location location )
    {
        setLocation( location, false );
    }

    public void setLocation( Location newLocation, boolean force )
    {
        Threads.checkUiThread();

        // The check and the increment share one lock, so two callers cannot both pass the busy
        // test.
        synchronized( this )
        {
            if( !force && busyCount > 0 )
            {
                LOG.debug( "ignored refresh for " + newLocation );

                return;
            }

            busyCount++;
        }

        onChanged.run();

        LOG.debug( "setting file system " + newLocation + " (" + force + ")" );

        // Worked out before setCurrentLocation overwrites the field; a first location always
        // counts as changed.
        boolean locationChanged = currentLocation == null || !Objects.equals( currentLocation, newLocation );

        setCurrentLocation( newLocation );

        // Loading is queued on the table through runLater instead of running inside this call.
        runLater( new LocationLoader( this, newLocation, locationChanged ) );
    }

    public void initialize( Config config, TaskManager taskManager, Listener onSync )
    {
        // setOwner must come first, because the toolbar actions below receive the owner.
        Checks.check( owner != null );

        Theme theme = config.getTheme();

        toolbar.addAction( new SelectPartitionAction( this ) );
        toolbar.addAction( OppositePathAction.create( this, owner ) );
        toolbar.addAction( SwapPathsAction.create( this, owner ) );

        fileTable.bindKey( theme.get( Config.FIRST_STYLE ), Limits.of( 0, 127 ) );
        fileTable.bindKey( theme.get( Config.SECOND_STYLE ), Limits.of( SWT.SHIFT, 127 ) );
        fileTable.bindKey( theme.get( Config.THIRD_STYLE ), Limits.of( 0, 8 ) );
        fileTable.setDefaultAction( (Runnable)theme.get( Config.ON_CHANGE_ACTION ) );
        fileTable.setMenuProvider( config.getMenuProvider() );

        SyncContext.attach( fileTable, this, taskManager, onSync );
        navigationState = new PanelNavigation( this, bookmarks, favorites, driveMapper, config );
    }

    public void saveViewState()
    {
        fileMarker.store( currentLocation, fileTable.getViewState() );
    }

    public void restoreViewState()
    {
        // Null means nothing was stored for this location, so the table keeps its current state.
        List indices = fileMarker.restore( currentLocation, fileTable.getViewState() );

        if( indices != null )
        {
            fileTable.setViewState( indices );
        }
    }

    public EventHub getEventHub()
    {
        return eventHub;
    }

    public FileManagerPanel getLeftPanel()
    {
        return owner.getLeftPanel();
    }

    public FileManagerPanel getRightPanel()
    {
        return owner.getRightPanel();
    }

    /**
     * The directories this panel has left, most recent first.
     */
    public DirectoryModel getModel()
    {
        return model;
    }

    /**
     * What the panel shows, as text.
     */
    public String getFilter()
    {
        // Gives "null" while no location is set.
        return String.valueOf( currentLocation );
    }

    public void moveCursorNext()
    {
        // The highlighted rows are toggled as a group: if any is unmarked, all get marked;
        // otherwise all get unmarked.
        Set selection = new HashSet( fileTable.getSelectedElements() );
        selection.removeIf( (Predicate<Entry>)e -> e.isParentLink() );

        boolean hasMultipleSelection = selection.size() > 1;

        if( selection.size() > 0 )
        {
            if( Iterables.anyMatch( selection, (Predicate<Entry>)e -> !isSelected( e ) ) )
                addToSelection( selection );
            else
                removeFromSelection( selection );

            // The set is a HashSet, so the focused entry is whichever one its iteration yields
            // first.
            Entry firstEntry = (Entry)Iterables.firstOrNull( selection );

            if( firstEntry != null )
                fileTable.setFocusedElement( firstEntry );
            else
                fileTable.refresh();

            updateStatusBar();
            onChanged.run();
        }

        // After a multi-row toggle the focus stays put; for a single row it steps down, e.g. row 3
        // of 10 moves to row 4.
        if( hasMultipleSelection )
            return;

        int index = fileTable.getFocusedIndex();

        // No focus, or focus on the last row, leaves the cursor where it is.
        if( index < 0 ||
            index == fileTable.getItemCount() - 1 )
        {
            return;
        }

        fileTable.setFocusedIndex( index + 1 );
    }

    public void toggleMarked()
    {
        List entries = fileTable.getElements();
        // Every element that is not a directory flips its mark; with none, nothing is redrawn.
        List changed = (List)Iterables.filterInto( entries, (Predicate<Entry>)e -> !e.isDirectory(), new ArrayList( entries.size() ) );

        if( changed.isEmpty() )
            return;

        for( Object aChanged : changed ) toggleSelection( (Entry)aChanged );

        fileTable.redraw();

        updateStatusBar();
        onChanged.run();
    }

    public void clearSelected()
    {
        if( selectedEntries.isEmpty() )
            return;

        selectedEntries.clear();
        fileTable.redraw();

        updateStatusBar();
        onChanged.run();
    }

    public void deselect( @NotNull Collection entries )
    {
        // Only a directory location can turn entries into paths, so other locations keep their
        // marks.
        if( !(currentLocation instanceof DirectoryLocation) )
            return;

        DirectoryLocation dir = (DirectoryLocation)currentLocation;

        HashSet paths = new HashSet( entries );

        // Each mark is resolved against the directory and removed when that path is in the given
        // collection, so callers pass paths rather than entries.
        if( !selectedEntries.removeIf( e -> paths.contains( dir.resolve( (Entry)e ) ) ) )
            return;

        fileTable.redraw();
        updateStatusBar();
        onChanged.run();
    }

    public void selectEntries( Set entries )
    {
        // Precondition: each entry must currently be in the table.
        Checks.check( fileTable.getElements().containsAll( entries ) );

        Iterables.addAll( selectedEntries, entries );

        fileTable.redraw();
        updateStatusBar();
        onChanged.run();
    }

    public void selectAll()
    {
        // Marks every file in table order; directories and the parent link stay unmarked.
        selectEntries( (Set)collectFiles( new LinkedHashSet() ) );
    }

    public void selectByName( String pattern, boolean include )
    {
        // The pattern is lower-cased before compiling, while entry names are tested as they are.
        Predicate nameMatcher = PatternFactory.create( false, true ).createPattern( pattern.toLowerCase() );
        List entries = fileTable.getElements();

        Set result = (Set)Iterables.filterInto( entries, (Predicate<Entry>)e -> !e.isDirectory() && nameMatcher.test( e.getName() ), new HashSet( entries.size() ) );

        // include adds the matches to the marks, otherwise removes them; no change means no redraw
        // or callback.
        boolean unchanged = include ? !addToSelection( result ) : !removeFromSelection( result );

        if( unchanged )
            return;

        fileTable.redraw();
        updateStatusBar();
        onChanged.run();
    }

    public void clearSelection()
    {
        // Only refreshes the table; the marks are left alone, unlike clearSelected.
        fileTable.refresh();
    }

    void setOwner( Owner owner )
    {
        this.owner = owner;
    }

    void applySettings()
    {
        dateFormat = formatSource.getDateFormat();
        showHidden = displayOptions.isShowHidden();
        showSystem = displayOptions.isShowSystem();
        showExtensions = displayOptions.isShowExtensions();

        // The table exists only after buildLayout, so the constructor's call skips this refresh.
        if( fileTable != null )
            fileTable.refresh();
    }

    public void updateStatusBar()
    {
        statusBar.update( getSelectedEntries(), getFocusedEntry() );
    }

    /**
     * Fills the caller's collection and returns it, so the caller picks ordering and duplicate
     * rules.
     */
    public Collection collectFiles( Collection files )
    {
        for( Object o : fileTable.getElements() )
        {
            Entry e = (Entry)o;

            if( e.isParentLink() || e.isDirectory() )
                continue;

            files.add( e );
        }

        return files;
    }

    public void activateWindow()
    {
        fileTable.getComposite().getShell().setActive();
    }

    @Nullable
    public Path getOppositePath()
    {
        Location location = owner.getOppositeLocation( this );

        // Null when the other panel shows something other than a directory.
        return location instanceof DirectoryLocation ? ((DirectoryLocation)location).getPath() : null;
    }

    private boolean isSelected( Entry entry )
    {
        return selectedEntries.contains( entry );
    }

    private boolean addToSelection( Set result )
    {
        return selectedEntries.addAll( result );
    }

    private boolean removeFromSelection( Set result )
    {
        return selectedEntries.removeAll( result );
    }

    private void toggleSelection( Entry entry )
    {
        // remove returns false when the entry was unmarked, which then marks it.
        if( !selectedEntries.remove( entry ) )
            selectedEntries.add( entry );
    }

    void pruneList( List entries, Cursor cursor )
    {
        // When hidden files are shown, the list is left untouched.
        if( ignorePolicy.showsHiddenFiles() )
            return;

        for( Iterator it = entries.iterator(); it.hasNext(); )
        {
            Entry e =(Entry) it.next();

            if( !e.isParentLink() && e.isHidden() )
            {
                it.remove();

                // The cursor is compared by identity; if it pointed at a removed entry it is
                // cleared.
                if( cursor.get() == e )
                    cursor.set( null );
            }
        }
    }

    private void setCurrentLocation( Location location )
    {
        // The old location hears onReplaced only when a different object replaces it; a first
        // location notifies nobody.
        if( currentLocation != null && currentLocation != location )
            currentLocation.onReplaced( location );

        currentLocation = location;
    }

    private void initTable( Composite parent )
    {
        fileTable = new FileTable( true, parent );

        fileTable.setStyleProvider( element -> {
            Entry e = (Entry)element;

            // The parent link is never styled, even when marked.
            if( e.isParentLink() )
                return null;

            if( isSelected( e ) )
                return selectedFileStyle;

            return e.isHidden() ? hiddenFileStyle : null;
        } );

        // Rows are grouped by the parent-link flag and then by the directory flag before any
        // column sort applies.
        fileTable.setGroupComparator( (Comparator<Entry>)( e1, e2 ) -> {
            int cmp = Booleans.compare( e1.isParentLink(), e2.isParentLink() );
            if( cmp != 0 )
                return cmp;

            return Booleans.compare( e1.isDirectory(), e2.isDirectory() );
        } );

        fileTable.addColumn( createNameColumn(), true, 300 );
        fileTable.addColumnWithSamples( createExtColumn() , new String[0] );

        // find appropriate format for sizes
        NumberFormat sizeFormat = DecimalFormat.getIntegerInstance( Locale.US );
        // The sample value sets the column width; showExtensions picks between Text.formatSize and
        // plain grouped digits for it.
        fileTable.addColumnWithSamples( createSizeColumn( sizeFormat ), new String[] { showExtensions ? Text.formatSize( 888888888888888L ) : sizeFormat.format( 888888888888888L ) } );

        fileTable.addColumnWithSamples( createTimeColumn(), recentDateLabels( dateFormat ) );
        fileTable.addColumnWithSamples( createAttrColumn(), DirectoryLocation.getAttributeSamples() );

        fileTable.setLinesVisible( false );
        fileTable.setEditable( false );
        fileTable.setDragEnabled( false );
        fileTable.setDefaultSelectionEnabled( false );

        if( autoResizeNameColumn )
            fileTable.setColumnResizer( new KeySearch( fileTable ) );

        fileTable.setColumnWidthLimits( 5, 300 );

        Accessibility.setName( "file-manager", fileTable.getComposite() );

        fileTable.setSortOrder( new HeaderSpec[] { new HeaderSpec( "Name", false ) } );

        // View state is saved on each change, but only once a location exists and the marker is
        // enabled.
        fileTable.setViewStateListener( () -> {
            if( currentLocation != null && fileMarker.isEnabled() )
                fileMarker.store( currentLocation, fileTable.getViewState() );
        } );

        viewRegistry.getTableGroup().register( fileTable );

        // On disposal the location becomes null, so the last location receives onReplaced( null ).
        fileTable.getComposite().addListener( SWT.Dispose, event -> setCurrentLocation( null ) );

        tableSelection = new TableSelection( fileTable, selectedEntries );

        new TableKeyListener( this, fileTable );
    }

    private Column createNameColumn()
    {
        return new NameColumn( this, "Name" );
    }

    @NotNull
    private Column createExtColumn()
    {
        return new ExtensionColumn( this, "Ext." );
    }

    @NotNull
    private Column createSizeColumn( NumberFormat sizeFormat )
    {
        return new SizeColumn( this, "Size", sizeFormat );
    }

    @NotNull
    private Column createTimeColumn()
    {
        return new TimeColumn( this, "Time" );
    }

    @NotNull
    private Column createAttrColumn()
    {
        return new AttributeColumn( this, "Attr." );
    }

    boolean handleKey( char chr, int keyCode )
    {
        // A drive key is always consumed, even when neither a favorite nor a drive switch follows.
        if( Favorites.isDriveKey( keyCode ) )
        {
            handleDriveKey( chr, keyCode );

            return true;
        }

        // A favorite key is consumed only when a favorite matched.
        if( Favorites.isFavoriteKey( keyCode ) )
            return selectFavoriteByPrefix( keyCode );

        return false;
    }

    private void handleDriveKey( char chr, int keyCode )
    {
        // A favorite with a matching prefix wins over the drive letter.
        if( selectFavoriteByPrefix( keyCode ) )
            return;

        if( Platform.isWindows() && taskRunner.isIdle() )
            switchDrive( chr );
    }

    private void switchDrive( char drive )
    {
        // The existence check runs on the task runner; returning null stops the switch when the
        // drive root is missing.
        runAsync( (Supplier<Runnable>)() -> {
            Path root = Paths.get( drive + ":\\" );

            if( !Files.exists( root ) )
                return null;

            return () -> {
                Path newPath = driveMapper.getLastPath( root );

                // If the drive's last path is already shown and the other panel is on the same
                // drive, this goes to the other panel's path, e.g. 'C' with C:\x opposite.
                if( isCurrentLocation( newPath ) )
                {
                    Path oppositePath = getOppositePath();

                    if( oppositePath != null && oppositePath.startsWith( root ) )
                        newPath = oppositePath;
                }

                setLocation( DirectoryLocation.forPath( newPath ) );
            };
        } );
    }

    private boolean isCurrentLocation( Path newPath )
    {
        if( !(currentLocation instanceof DirectoryLocation) )
            return false;

        return newPath.equals( ((DirectoryLocation)currentLocation).getPath() );
    }

    private boolean selectFavoriteByPrefix( int keyChr )
    {
        // Key 'D' gives "d ", which matches a label like "D Downloads" but not "d " with nothing
        // after it; the first match in favorites order wins.
        String keyCombination = ((char)keyChr + " ").toLowerCase( Locale.ROOT );
        for( Object o : favorites.getAll() )
        {
            FavoriteEntry favorite = (FavoriteEntry)o;

            String label = favorite.getLabel().toLowerCase( Locale.ROOT );

            if( label.startsWith( keyCombination ) && !Text.isBlank( label.substring( keyCombination.length() ) ) )
            {
                setLocation( DirectoryLocation.forPath( favorite.getPath() ) );

                return true;
            }
        }

        return false;
    }

    private void runAsync( Supplier supplier )
    {
        taskRunner.submit( () -> {
            // The supplier runs on the runner's thread; only a non-null Runnable is posted to the
            // UI thread through the table.
            Runnable runnable = (Runnable)supplier.get();
            if( runnable == null )
                return;

            Threads.runOnUi( runnable, fileTable );
        } );
    }

    private static String[] recentDateLabels( DateFormat dateFormat )
    {
        List labels = new ArrayList();

        // Yields 16 samples, 23:58:58 and 10:58:58 for each of the last eight days, so the time
        // column fits real dates.
        for( int i = 1; i <= 8; i++ )
        {
            // This is the format's own Calendar, so each day is set on the same object before
            // formatting.
            Calendar c = dateFormat.getCalendar();
            c.setTimeInMillis( System.currentTimeMillis() - i*24*60*60*1000L );
            c.set( Calendar.HOUR_OF_DAY, 23 );
            c.set( Calendar.MINUTE, 58 );
            c.set( Calendar.SECOND, 58 );
            labels.add( dateFormat.format( c.getTime() ) );

            c.set( Calendar.HOUR_OF_DAY, 10 );
            c.set( Calendar.MINUTE, 58 );
            c.set( Calendar.SECOND, 58 );
            labels.add( dateFormat.format( c.getTime() ) );
        }

        return (String[])labels.toArray( new String[0] );
    }

    static int compareEntries( @NotNull Entry element1, @NotNull Entry element2, boolean reversed )
    {
        // Compares names as text and flips the result when reversed.
        return Booleans.orient( Booleans.compareText( element1.getName(), element2.getName() ), reversed );
    }
}
