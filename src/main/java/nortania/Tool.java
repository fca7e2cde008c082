package nortania;

import java.io.IOException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * A configured tool: its name and the command line it starts. Tools of the same name are the same
 * command.
 */
public final class Tool
{
    private record Id( String name ) implements CommandId
    {
    }

    private final String name;
    private final String command;

    public Tool( @NotNull String name, @NotNull String command )
    {
        this.name = name;
        this.command = command;
    }

    @NotNull
    public CommandId getActionId()
    {
        return new Id( name );
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    /**
     * Starts the command, split at spaces, in the directory; its output goes to the program's.
     */
    public void start( @NotNull Path directory ) throws IOException
    {
        new ProcessBuilder( command.trim().split( "\\s+" ) ).directory( directory.toFile() ).inheritIO().start();
    }
}
