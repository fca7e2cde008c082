/*
 * Task that does nothing when executed; it only keeps its owner and name.
 */
package nortania;

class NoOpTask extends BaseTask
{
    final SyncContext owner;

    NoOpTask( SyncContext owner, String name )
    {
        this.owner = owner;

        super( name );
    }

    @Override
    protected void execute()
    {
        // intentionally does nothing
    }
}
