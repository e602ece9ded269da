/*
 * A countdown that, when it finishes while no snap is running, slides the ball half out on the
 * side it last snapped to (0 is left, any other value is right). Once the ball is destroyed, each
 * callback only cancels the timer.
 */
package app.floatball.drag;

import android.os.CountDownTimer;

public class TimeoutTimer extends CountDownTimer {
    public final FloatBall ball;

    public TimeoutTimer(FloatBall ball, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.ball = ball;
    }

    @Override public void onTick(long millisUntilFinished) {
        if (ball.destroyed) {
            ball.timeoutTimer.cancel();
            return;
        }
    }

    @Override public void onFinish() {
        if (ball.destroyed) {
            ball.timeoutTimer.cancel();
            return;
        }

        if (!ball.snapping) {
            if (ball.side == 0) {
                ball.slideOutLeft(ball.view);
            } else {
                ball.slideOutRight(ball.view);
            }
        }
    }
}
