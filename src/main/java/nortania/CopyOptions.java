package nortania;

/**
 * What a copy does with a file that already exists in the target: replace it or leave it. Copies
 * keep the source's last-modified time, so a later sync sees them as equal.
 */
final class CopyOptions
{
    static final CopyOptions OVERWRITE = new CopyOptions( true );
    static final CopyOptions SKIP_EXISTING = new CopyOptions( false );

    final boolean overwrite;

    private CopyOptions( boolean overwrite )
    {
        this.overwrite = overwrite;
    }
}
