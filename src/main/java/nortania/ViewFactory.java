/*
 * Holds the left and right ViewRegistry and a single DriveMapper, all fixed at construction, so
 * both sides read the same drive mapper instance.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The registry of each side and the drive memory both sides share.
 */
public final class ViewFactory
{
    private final ViewRegistry leftRegistry;
    private final ViewRegistry rightRegistry;
    /**
     * One instance serves both sides, unlike the per-side registries.
     */
    private final DriveMapper driveMapper;

    public ViewFactory( @NotNull ViewRegistry leftRegistry, @NotNull ViewRegistry rightRegistry, @NotNull DriveMapper driveMapper )
    {
        this.leftRegistry = leftRegistry;
        this.rightRegistry = rightRegistry;
        this.driveMapper = driveMapper;
    }

    @NotNull
    public ViewRegistry getLeftRegistry()
    {
        return leftRegistry;
    }

    @NotNull
    public ViewRegistry getRightRegistry()
    {
        return rightRegistry;
    }

    @NotNull
    public DriveMapper getDriveMapper()
    {
        return driveMapper;
    }
}
