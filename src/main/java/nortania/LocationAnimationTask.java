/*
 * Moves a shell toward a target location in eased steps, rescheduling itself through
 * WidgetRegistry until the last step. It then calls the animator's onAnimationFinished, which also
 * runs at once if the shell is disposed.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

class LocationAnimationTask implements Runnable {

	final Shell shell;
	final long startTime;
	final int delay;
	final int[] steps;
	final Point fromLocation;
	final Point toLocation;
	final LocationAnimator animator;

	LocationAnimationTask(LocationAnimator animator,
			Shell shell, final long startTime, int[] steps,
			Point fromLocation, Point toLocation, int delay) {
		this.animator = animator;
		this.shell = shell;
		this.startTime = startTime;
		this.steps = steps;
		this.fromLocation = fromLocation;
		this.toLocation = toLocation;
		this.delay = delay;
	}

	@Override
	public void run() {
		if (!shell.isDisposed()) {

			// The step comes from elapsed time over a fixed 300 ms window, so late runs skip
			// ahead: with five steps, 130 ms gives 130*5/300 = 2.
			int stepIndex = MathUtil.clamp(0,
					(int) ((System.currentTimeMillis() - startTime)
							* steps.length / 300),
					steps.length - 1);

			int factor = this.steps[stepIndex];

			int xDelta = toLocation.x - fromLocation.x;
			int yDelta = toLocation.y - fromLocation.y;

			// Factors are tenths of the distance, so moving x from 100 to 200 with factor 5 gives
			// 150.
			int x = fromLocation.x + xDelta * factor / 10;
			int y = fromLocation.y + yDelta * factor / 10;

			Point loc = shell.getLocation();

			// Change only if required.
			if (loc.x != x || loc.y != y) {
				shell.setLocation(x, y);
			}

			if (stepIndex + 1 < steps.length) {
                WidgetRegistry.schedule(this.delay, this);
			} else {
				animator.onAnimationFinished();
			}
		} else {
			animator.onAnimationFinished();
		}
	}

}
