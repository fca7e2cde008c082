package nortania;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.swt.widgets.Display;

/**
 * The start: nortania [left directory [right directory]]. A missing directory is the start
 * directory; the settings file is settings.properties there, or the setting nortania.settings.
 */
public final class Main
{
    public static void main( String[] args )
    {
        Display display = new Display();
        Path start = Paths.get( "" ).toAbsolutePath();
        ApplicationContext context = new ApplicationContext( display, args.length > 0 ? Paths.get( args[0] ) : start,
                                                             args.length > 1 ? Paths.get( args[1] ) : start,
                                                             Paths.get( System.getProperty( "nortania.settings", "settings.properties" ) ) );
        new ApplicationLauncher( context ).launch();
        while( display.getShells().length > 0 )
        {
            if( !display.readAndDispatch() )
                display.sleep();
        }
        display.dispose();
    }
}
