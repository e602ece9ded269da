/*
 * Runs one step of a snap. While x is strictly between 0 and maxX it moves x toward the chosen
 * side by the current animated value; otherwise it clamps x and cancels the animator.
 */
package app.floatball.drag;

public class SnapRunnable implements Runnable {
    public final FloatBall ball;

    public SnapRunnable(FloatBall ball) {
        this.ball = ball;
    }

    @Override public void run() {
        ball.snapping = true;

        if (ball.layoutParams.x > 0 && ball.layoutParams.x < ball.maxX) {
            if (ball.side == 0) {
                ball.layoutParams.x -= ball.animValue;
            } else {
                ball.layoutParams.x += ball.animValue;
            }

            ball.updateLayout();

            ball.applyRotation(ball.view, false, true, 0.0F);
        } else {
            if (ball.layoutParams.x < 0) {
                ball.layoutParams.x = 0;
            } else if (Math.abs(ball.layoutParams.x) > ball.maxX) {
                ball.layoutParams.x = ball.maxX;
            }

            // Cancelling hands over to the animator's AnimationEndListener, which settles the ball
            // and restarts the countdown.
            if (ball.animator.isRunning()) {
                ball.animator.cancel();
            }

            ball.updateLayout();

            ball.snapping = false;
        }
    }
}
