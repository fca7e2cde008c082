/*
 * Toolbar action with the partition icon and tooltip; running it focuses the panel and pops up the
 * partition and favorites menu.
 */
package nortania;

class SelectPartitionAction extends BaseTask
{
    final FileManagerPanel panel;

    SelectPartitionAction( FileManagerPanel panel )
    {
        this.panel = panel;

        super();

        setImage( Icons.getPartitionIcon() );
        setToolTip( "Select Partition or Favorite" );
    }

    @Override
    protected void execute()
    {
        panel.showPartitionMenu();
    }
}
