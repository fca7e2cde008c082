/*
 * Timer for blinking one path: the blink lasts the configured duration from construction, and
 * visibility flips across four equal phases in its final stretch.
 */
package nortania;

import java.nio.file.Path;

final class BlinkTimer
{
    final Path path;
    private final long flashStart;
    private final long flashEnd;
    private final long phaseLength;

    public BlinkTimer( Path path )
    {
        this.path = path;

        long now = System.currentTimeMillis();
        int flashInterval = SyncContext.preferences.getBlinkDuration();

        flashEnd = now + flashInterval;

        int flashCount = 2*2;

        // Example: a 3000 ms duration gives min(1000, 1500)/4 = 250 ms phases, so the blinking
        // covers only the last 1000 ms.
        phaseLength = Math.min( 1000, flashInterval/2 )/flashCount;
        flashStart = flashEnd - phaseLength*flashCount;
    }

    public boolean isExpired()
    {
        return System.currentTimeMillis() > flashEnd;
    }

    public boolean isVisibleNow()
    {
        long now = System.currentTimeMillis();

        if( now < flashStart || now > flashEnd )
            return false;

        // visible during every second phase of the blink window
        int currentPhase = (int)((flashEnd - now)/phaseLength);

        return currentPhase % 2 == 0;
    }
}
