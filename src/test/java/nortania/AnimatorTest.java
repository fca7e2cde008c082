/*
 * Checks the two animators on a real shell spun on the SWT test display. LocationAnimator must
 * move the shell through visible intermediate positions over at least 200 ms and call
 * onAnimationFinished exactly once. ResizeAnimator must disable a visible shell while it resizes
 * and resize a hidden one at once.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AnimatorTest {
    private final Shell shell = new Shell(SwtTests.display());

    @AfterEach
    void close() {
        shell.dispose();
    }

    @Test
    void locationMovesInTimedStepsAndFinishesOnce() {
        shell.setBounds(0, 0, 200, 100);
        shell.open();
        int[] finished = new int[1];
        List<Point> seen = new ArrayList<>();
        new LocationAnimator() {
            @Override
            protected void onAnimationFinished() {
                finished[0]++;
            }
        }.animateLocation(shell, new Point(300, 200));

        long start = System.currentTimeMillis();
        SwtTests.spinUntil(2000, () -> {
            Point p = shell.getLocation();
            // Only changes of location are recorded, so seen holds distinct successive positions,
            // and more than two means there were steps between start and end.
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(p)) {
                seen.add(p);
            }
            return finished[0] > 0;
        });
        assertTrue(System.currentTimeMillis() - start >= 200);
        // Spinning another 200 ms after the finish would catch a second onAnimationFinished call.
        SwtTests.spin(200);
        assertEquals(1, finished[0]);
        assertEquals(new Point(300, 200), shell.getLocation());
        assertTrue(seen.size() > 2, "intermediate steps: " + seen);
    }

    @Test
    void resizeOfAVisibleShellIsAnimatedAndAHiddenOneIsImmediate() {
        shell.setSize(400, 300);
        shell.open();
        int[] done = new int[1];
        ResizeAnimator animator = new ResizeAnimator() {
            @Override
            protected void onResizeDone() {
                done[0]++;
            }
        };
        animator.animateResize(shell, new Point(200, 100));
        assertFalse(shell.getEnabled());
        assertTrue(SwtTests.spinUntil(2000, () -> done[0] == 1));
        assertTrue(shell.getEnabled());
        assertEquals(new Point(200, 100), shell.getSize());

        shell.setVisible(false);
        // The hidden shell is resized within the call itself, and done is already 2, without
        // spinning the display.
        animator.animateResize(shell, new Point(300, 250));
        assertEquals(2, done[0]);
        assertEquals(new Point(300, 250), shell.getSize());
    }
}
