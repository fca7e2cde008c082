/*
 * Animates a shell's size over 300 ms through a ResizeAnimationTask, with hooks that subclasses
 * override for each step and for completion.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Can be invoked to make an animation of the window size.
 */
public class ResizeAnimator {

	/**
	 * Written by ResizeAnimationTask and true only while an intermediate size is applied.
	 */
	boolean sizeChanging;

	protected ResizeAnimator() {}

	protected void animateResize(@NotNull final Shell shell, @NotNull final Point toSize) {
		// A hidden shell is resized and laid out at once, with no animation and without being
		// disabled.
		if (!shell.isVisible()) {
			sizeChanging = false;

			shell.setSize(toSize);
			onResizeDone();

			shell.layout(true, true);
			return;
		}

		final Point startSize = shell.getSize();

		int originXDelta = Math.max(0, startSize.x - toSize.x);
		int originYDelta = Math.max(0, startSize.y - toSize.y);

		shell.setEnabled(false);

		final long startTime = System.currentTimeMillis();
		final int duration = 300;

		int steps[] = { 0, 1, 5, 9, 10 };
		int delay = duration / steps.length;

        WidgetRegistry.schedule(delay, new ResizeAnimationTask(this, shell, startTime, steps, toSize, startSize, originXDelta, originYDelta, delay));
	}

	protected void onResizeStep(int xDelta, int yDelta) {}

	protected void onResizeDone() {}
}
