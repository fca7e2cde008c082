package nortania;

/**
 * How panels show entries, read from the settings: fileManager.showHidden,
 * fileManager.showSystem and fileManager.showExtensions (sizes as "1.5 KB" rather than in bytes).
 */
public final class DisplayOptions
{
    public boolean isShowHidden()
    {
        return Settings.getBoolean( "fileManager.showHidden", false );
    }

    public boolean isShowSystem()
    {
        return Settings.getBoolean( "fileManager.showSystem", false );
    }

    public boolean isShowExtensions()
    {
        return Settings.getBoolean( "fileManager.showExtensions", false );
    }
}
