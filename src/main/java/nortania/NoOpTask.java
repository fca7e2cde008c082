package nortania;

/**
 * Named task whose execution has no effect.
 */
class NoOpTask extends BaseTask
{
    final SyncContext owner;

    NoOpTask( SyncContext owner0, String name_ )
    {
        owner = owner0;

        super( name_ );
    }

    @Override
    protected void execute()
    {
        // intentionally does nothing
    }
}
