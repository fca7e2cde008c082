/*
 * Draws each tool bar icon once from filled polygons, caches it by name in a static map, and
 * returns the same Image on later calls. Every public method passes a name and its polygons to
 * get, which draws only on the first request for a name. That first request must come from the UI
 * thread, since Display.getCurrent is null on other threads.
 */
package nortania;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The tool bar icons, drawn as 16x16 outlines on the UI thread's display and disposed with it.
 */
public final class Icons
{
    private static final Map images = new HashMap();

    @NotNull
    public static Image getPartitionIcon()
    {
        // A drive: a box with a light.
        return get( "partition", new int[] { 1, 4, 14, 4, 14, 11, 1, 11 }, new int[] { 11, 7, 12, 7, 12, 8, 11, 8 } );
    }

    @NotNull
    public static Image previous()
    {
        return get( "previous", new int[] { 1, 8, 7, 2, 7, 5, 14, 5, 14, 11, 7, 11, 7, 14 } );
    }

    @NotNull
    public static Image opposite()
    {
        // An equals sign: the same path as the other side.
        return get( "opposite", new int[] { 2, 4, 13, 4, 13, 6, 2, 6 }, new int[] { 2, 9, 13, 9, 13, 11, 2, 11 } );
    }

    @NotNull
    public static Image swap()
    {
        return get( "swap", new int[] { 1, 5, 5, 1, 5, 4, 14, 4, 14, 6, 5, 6, 5, 9 },
                            new int[] { 14, 11, 10, 7, 10, 10, 1, 10, 1, 12, 10, 12, 10, 15 } );
    }

    /**
     * The name alone is the cache key, so polygons passed on a later call with a known name are
     * ignored. The method is synchronized because the map is a shared static HashMap.
     */
    private static synchronized Image get( String name, int[]... polygons )
    {
        Image image = (Image)images.get( name );
        if( image == null )
        {
            Display display = Display.getCurrent();
            Image canvas = new Image( display, 16, 16 );
            GC gc = new GC( canvas );
            gc.setBackground( display.getSystemColor( SWT.COLOR_WHITE ) );
            gc.fillRectangle( 0, 0, 16, 16 );
            gc.setBackground( display.getSystemColor( SWT.COLOR_DARK_BLUE ) );
            // Each array is a flat list of x, y pairs, as fillPolygon expects.
            for( int[] polygon : polygons )
                gc.fillPolygon( polygon );
            gc.dispose();
            ImageData data = canvas.getImageData();
            canvas.dispose();
            // Marking the white background pixel as transparent leaves only the dark blue shapes
            // visible.
            data.transparentPixel = data.palette.getPixel( display.getSystemColor( SWT.COLOR_WHITE ).getRGB() );
            image = new Image( display, data );
            images.put( name, image );
            display.disposeExec( () -> images.remove( name ) );
        }
        return image;
    }
}
