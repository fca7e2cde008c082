/*
 * Restores and saves a shell's bounds and window state through a Placement, while a static map
 * shared by all instances tracks which frames use each placement. applyPlacementBounds registers
 * the frame, falls back to default bounds when none are saved, and clamps them to the display. For
 * a second or later frame of the same placement, it also shifts the bounds away from the other
 * open frames before applying them. capturePlacement writes the state back, and releasePlacement
 * drops the registration.
 */
package nortania;

import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Handles an attemp to store a window's current placement and size.
 */
public class WindowPlacement implements PlacementHandle {

    /**
     * Maps each Placement to an ordered set of the frames using it; a key is removed once its set
     * empties.
     */
    private static final Map framesByPlacement = MapFactory.newMap();

    private final Shell shell;

    private final WindowFrame frame;

    private Placement placement;

    /**
     * Picks an origin for the given size within the primary monitor's area, or the display client
     * area when there is no primary monitor, keeping clear of other registered frames.
     */
    public static Rectangle computeFrameBounds(@NotNull final Point size, @NotNull final WindowFrame frame) {
        Rectangle displayBounds;
        Display display = frame.shell().getDisplay();
        Monitor monitor = display.getPrimaryMonitor();
        displayBounds = monitor != null ? DisplayUtil.monitorArea(monitor) : display.getClientArea();
        Point clamped = clampToOtherFrames(frame, size, displayBounds);
        return new Rectangle(clamped.x, clamped.y, size.x, size.y);
    }

    public WindowPlacement(@NotNull WindowFrame frame) {
        this.frame = frame;
        this.shell = frame.shell();
    }

    @Override
    public void applyPlacement() {
        // Does nothing before applyPlacementBounds sets a placement or after releasePlacement
        // clears it.
        if (null == placement) {
            return;
        }
        capturePlacement(placement);
    }

    @Override
    public void releasePlacement() {
        if (null == placement) {
            return;
        }
        unregisterFrame(placement);
        placement = null;
    }

    /**
     * Restores size and location.
     *
     * @param placement saved data
     * @param defaultBounds bounds used and stored when the placement has none
     */
    public void applyPlacementBounds(@NotNull Placement placement, @NotNull Rectangle defaultBounds) {

        // Switching placements first drops this frame from the old placement's set, so it is not
        // left registered there.
        if (null != this.placement) {
            unregisterFrame(this.placement);
        }
        this.placement = placement;

        final boolean isFirst = registerFrame(placement);

        Rectangle savedBounds = placement.boundsFor(shell);
        if (null == savedBounds) {
            savedBounds = defaultBounds;
            placement.store(savedBounds, DisplayUtil.getShellMargin(shell));
        }
        var display = shell.getDisplay();
        savedBounds = DisplayUtil.clampToDisplay(savedBounds, display);
        // Only a window that is not the first one registered for this placement
        // is moved away from the other frames.
        if (!isFirst) {
            // Unlike computeFrameBounds, this uses the display's client area rather than the
            // primary monitor's area.
            var bounds = display.getClientArea();
            var p = clampToOtherFrames(frame, new Point(savedBounds.width, savedBounds.height), bounds);
            savedBounds.x = p.x;
            savedBounds.y = p.y;
        }

        var state = placement.state();
        var isFullscreen = state == WindowState.fullscreen;
        var isMaximized = state == WindowState.maximized;
        frame.applyBounds(savedBounds, isFullscreen, isMaximized);
    }

    /**
     * Saves state, size and location into the placement.
     *
     * @param placement saved data
     */
    public final void capturePlacement(Placement placement) {
        // A hidden shell is not captured, so the placement keeps its earlier values.
        if (!shell.isVisible()) {
            return;
        }
        final int displayMargin = DisplayUtil.getShellMargin(shell);

        // For fullscreen or maximized windows, the state is recorded, and the saved bounds are
        // replaced only when the window now lies elsewhere.
        if (shell.getFullScreen()) {
            placement.setState(WindowState.fullscreen);
            updateBoundsIfMoved(placement, displayMargin);
            return;
        }

        if (shell.getMaximized()) {
            placement.setState(WindowState.maximized);
            updateBoundsIfMoved(placement, displayMargin);
            return;
        }

        placement.setState(WindowState.normal);
        Rectangle bounds = shell.getBounds();
        WindowFrame.log.debug("saving bounds " + bounds + " for " + ObjectLabel.labelOf(this));
        placement.store(bounds, displayMargin);
    }

    private boolean registerFrame(@NotNull Placement placement) {
        Set frames = (Set) framesByPlacement.get(placement);
        if (null == frames) {
            frames = new ComparatorSet(SetOrdering.ORDER);
            framesByPlacement.put(placement, frames);
        }
        frames.add(this.frame);
        // A size of 1 right after the add means no other frame shares this placement.
        return frames.size() == 1; // isFirst
    }

    private void unregisterFrame(@NotNull Placement placement) {
        var frames = (Set) Assertions.notNull((Set) framesByPlacement.get(placement));
        // The frame is expected to be registered, and the result of remove is passed to
        // Assertions.check.
        Assertions.check(frames.remove(this.frame));
        if (frames.isEmpty()) {
            framesByPlacement.remove(placement);
        }
    }

    private void updateBoundsIfMoved(Placement placement, int margin) {

        var bounds = DisplayUtil.normalize(shell.getBounds());
        bounds = DisplayUtil.clampToDisplay(bounds, shell.getDisplay());

        var pos = placement.position();
        var size = placement.size();

        // Position (100,50) with size (400,300) gives the center (300,200), clamped to the
        // display; the current bounds replace the saved ones only if they no longer contain it.
        var savedCenter = DisplayUtil.clampPointToDisplay(new Point(pos.x + size.x / 2, pos.y + size.y / 2), shell.getDisplay());
        boolean isCenterInside = bounds.contains(savedCenter);
        if (!isCenterInside) {
            placement.store(bounds, margin);
        }
    }

    private static Point clampToOtherFrames(WindowFrame self, Point originalSize, Rectangle maxBounds) {
        BoundsAvoider avoider = new BoundsAvoider(maxBounds);
        // Feeds the avoider the bounds of every registered frame except this one, disposed shells
        // (logged as errors) and maximized shells.
        for (Placement framePlacement: (Set<Placement>)framesByPlacement.keySet()) {
            var set = framesByPlacement.get(framePlacement);
            for (var otherFrame: (Set<WindowFrame>)set) {
                if (otherFrame == self) {
                    continue;
                }
                var otherShell = otherFrame.shell();
                if (otherShell.isDisposed()) {
                    WindowFrame.log.error("frame already disposed " + ObjectLabel.labelOf(otherFrame));
                    continue;
                }
                if (otherShell.getMaximized()) {
                    continue;
                }
                var otherBounds = otherShell.getBounds();
                avoider.avoid(otherBounds);
            }
        }
        return avoider.place(originalSize);
    }
}
