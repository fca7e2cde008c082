/*
 * Resizes a shell toward a target size in eased steps, rescheduling itself through WidgetRegistry
 * and reporting each step and the end to its ResizeAnimator. The animator's sizeChanging flag is
 * true while an intermediate size is applied. At the last step the flag is cleared, the exact
 * target size is set and the shell, which the animator disabled, is enabled again. A disposed
 * shell stops the task without calling onResizeDone.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

class ResizeAnimationTask implements Runnable
{
    final Shell shell;
    final long startTime;
    final int[] steps;
    final Point targetSize;
    final Point startSize;
    final int originX;
    final int originY;
    final int delay;
    final ResizeAnimator resizer;

    ResizeAnimationTask(ResizeAnimator resizer,
                        Shell shell, final long startTime, int[] steps, Point toSize, Point startSize,
                        int originX, int originY, int delay) {

        this.resizer = resizer;
        this.shell = shell;
        this.startTime = startTime;
        this.steps = steps;
        this.targetSize = toSize;
        this.startSize = startSize;
        this.originX = originX;
        this.originY = originY;
        this.delay = delay;
    }

    @Override
    public void run() {
        if (!shell.isDisposed()) {
            int stepIndex = MathUtil.clamp(
                    0,
                    (int) ((System.currentTimeMillis() - startTime) * steps.length / 300),
                    steps.length - 1);

            int factor = steps[stepIndex];

            int xDelta = targetSize.x - startSize.x;
            xDelta = xDelta * factor / 10;

            int yDelta = this.targetSize.y - startSize.y;
            yDelta = yDelta * factor / 10;

            int x = startSize.x + xDelta;
            int y = startSize.y + yDelta;

            Point size = shell.getSize();
            // Change size only if required.
            if (size.x != x || size.y != y) {
                resizer.sizeChanging = !targetSize.equals(new Point(x,y));
                // The origin offsets are how much each dimension shrinks: a width going from 400
                // to 300 has originX 100, so factor 5 passes (-100*5/10)+100 = 50.
                resizer.onResizeStep(xDelta + originX, yDelta + originY);
                shell.setSize(x, y);
            }

            if (stepIndex + 1 < steps.length) {
                WidgetRegistry.schedule(delay, this);
            } else {
                resizer.sizeChanging = false;
                shell.setSize(targetSize);
                shell.setEnabled(true);
                resizer.onResizeDone();
            }
        }
    }
}
