/*
 * Starts a 300 ms shell move by scheduling a LocationAnimationTask with an eased factor table;
 * subclasses override onAnimationFinished to react when the task ends.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Can be invoked to make an animation of the window location.
 */
public class LocationAnimator {

	public void animateLocation(@NotNull final Shell shell, @NotNull final Point toLocation) {
		final Point fromLocation = shell.getLocation();

		final long startTime = System.currentTimeMillis();
		final int duration = 300;

		int steps[] = { 0, 1, 5, 9, 10 };
		// Runs are 300/5 = 60 ms apart.
		int delay = duration / steps.length;

        WidgetRegistry.schedule(delay, new LocationAnimationTask(this, shell, startTime, steps, fromLocation, toLocation, delay));
	}

	protected void onAnimationFinished() {}
}
