/*
 * Listener that DragTouchListener attaches to each snap animator. Its settle step is what finally
 * clears FloatBall.snapping and hands the ball to TimeoutTimer, which slides the ball out unless a
 * new touch stops the countdown first.
 */
package app.floatball.drag;

import android.animation.Animator;

/**
 * End and cancel settle a snap identically: x below 0 is set to 0 and x beyond maxX to maxX,
 * rotation resets, and the idle countdown restarts.
 */
public class AnimationEndListener implements Animator.AnimatorListener {
    public final FloatBall ball;

    public AnimationEndListener(FloatBall ball) {
        this.ball = ball;
    }

    @Override public void onAnimationStart(Animator animator) {}

    @Override public void onAnimationEnd(Animator animator) {
        // Example with maxX 1000: x of -12 becomes 0, x of 1040 becomes 1000, and x of 500 is left
        // alone.
        if (ball.layoutParams.x < 0) {
            ball.layoutParams.x = 0;
        } else if (Math.abs(ball.layoutParams.x) > ball.maxX) {
            ball.layoutParams.x = ball.maxX;
        }

        ball.updateLayout();

        ball.snapping = false;
        ball.applyRotation(ball.view, ball.snapping, true, 0);

        // The idle countdown therefore runs from the moment the ball settles, not from the moment
        // the finger lifted.
        ball.timeoutTimer.start();
    }

    @Override public void onAnimationCancel(Animator animator) {
        if (ball.layoutParams.x < 0) {
            ball.layoutParams.x = 0;
        } else if (Math.abs(ball.layoutParams.x) > ball.maxX) {
            ball.layoutParams.x = ball.maxX;
        }

        ball.updateLayout();

        ball.snapping = false;
        ball.applyRotation(ball.view, ball.snapping, true, 0);

        ball.timeoutTimer.start();
    }

    @Override public void onAnimationRepeat(Animator animator) {}
}
