package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Remembers the view state (the selected rows) of each location a panel showed, so a location
 * shown again gets its selection back.
 */
public final class FileMarker
{
    private final Map states = new HashMap();
    private final boolean enabled;

    public FileMarker( boolean enabled )
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void store( @NotNull Location location, @NotNull List viewState )
    {
        if( enabled )
            states.put( location, new ArrayList( viewState ) );
    }

    /**
     * The state stored for the location, or null when none is stored or it equals the current one.
     */
    @Nullable
    public List restore( @NotNull Location location, @NotNull List current )
    {
        List stored = (List)states.get( location );
        return stored == null || stored.equals( current ) ? null : stored;
    }
}
