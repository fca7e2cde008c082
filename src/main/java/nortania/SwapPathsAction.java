/*
 * When performed, finds the other panel through the Owner and swaps the directory paths of the two
 * panels.
 */
package nortania;

/**
 * Tool bar action that swaps the directories of the two panels.
 */
final class SwapPathsAction extends Action
{
    private final FileManagerPanel panel;
    private final Owner owner;

    private SwapPathsAction( FileManagerPanel panel, Owner owner )
    {
        this.panel = panel;
        this.owner = owner;
        setIcon( Icons.swap() );
        setToolTip( "Swap the directories of the two panels" );
    }

    static Action create( FileManagerPanel panel, Owner owner )
    {
        return new SwapPathsAction( panel, owner );
    }

    @Override
    protected void perform()
    {
        // Compares by identity: if this panel is the left one, the other is the right, otherwise
        // the left.
        FileManagerPanel other = owner.getLeftPanel() == panel ? owner.getRightPanel() : owner.getLeftPanel();
        // Swaps only when both panels show a DirectoryLocation, and otherwise neither changes.
        // Both paths are bound before either setLocation runs, so the second call still gets this
        // panel's old path.
        if( panel.getLocation() instanceof DirectoryLocation mine && other.getLocation() instanceof DirectoryLocation theirs )
        {
            panel.setLocation( DirectoryLocation.forPath( theirs.getPath() ) );
            other.setLocation( DirectoryLocation.forPath( mine.getPath() ) );
        }
    }
}
