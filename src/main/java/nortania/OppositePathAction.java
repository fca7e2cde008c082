/*
 * When performed, asks the Owner for the other panel's location and, only if it is a
 * DirectoryLocation, sets this panel to a new location for the same path. A null or any other
 * location leaves the panel unchanged, since instanceof is false for null.
 */
package nortania;

/**
 * Tool bar action that opens the other panel's directory in this one.
 */
final class OppositePathAction extends Action
{
    private final FileManagerPanel panel;
    private final Owner owner;

    private OppositePathAction( FileManagerPanel panel, Owner owner )
    {
        this.panel = panel;
        this.owner = owner;
        setIcon( Icons.opposite() );
        setToolTip( "Show the directory of the other panel" );
    }

    static Action create( FileManagerPanel panel, Owner owner )
    {
        return new OppositePathAction( panel, owner );
    }

    @Override
    protected void perform()
    {
        if( owner.getOppositeLocation( panel ) instanceof DirectoryLocation opposite )
            panel.setLocation( DirectoryLocation.forPath( opposite.getPath() ) );
    }
}
