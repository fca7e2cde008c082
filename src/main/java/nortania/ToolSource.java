package nortania;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the configured tools from the settings file, anew on each call: tool.1.name and
 * tool.1.command, tool.2.name and so on, up to the first number without a name.
 */
public final class ToolSource
{
    private final Path settingsFile;

    public ToolSource( @NotNull Path settingsFile )
    {
        this.settingsFile = settingsFile;
    }

    @NotNull
    public List<Tool> getTools()
    {
        Properties settings = Settings.read( settingsFile );
        List<Tool> tools = new ArrayList<>();
        for( int i = 1; settings.getProperty( "tool." + i + ".name" ) != null; i++ )
            tools.add( new Tool( settings.getProperty( "tool." + i + ".name" ), settings.getProperty( "tool." + i + ".command", "" ) ) );
        return tools;
    }
}
