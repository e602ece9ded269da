/*
 * Handles touches on the floating ball. A press stops any running snap and the idle countdown and
 * records the touch point. Moves drag the ball once it passes a quarter-width threshold and spin
 * it by how close it is to the middle. Release or cancel picks a side, starts the snap animation,
 * and reports a tap through the FloatBallView callback when the finger barely moved.
 */
package app.floatball.drag;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener{
    public final FloatBall ball;

    public DragTouchListener(FloatBall ball) {
        this.ball = ball;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A snap still running stops first, so its settling cannot restart the countdown
                // stopped below.
                if (ball.animator != null) {
                    ball.animator.cancel();
                }
                ball.snapping = false;
                ball.timeoutTimer.cancel();

                View view = ball.view;
                // Undo any slide-out and restore the ball's normal appearance
                view.clearAnimation();
                view.setTranslationX(0.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);

                // These offsets are inside the view, so the same point of the ball stays under the
                // finger while dragging.
                ball.touchOffsetX = event.getX();
                ball.touchOffsetY = event.getY();

                // rawX and rawY start equal to the press point, so a release with no move measures
                // zero travel.
                ball.downRawX = event.getRawX();
                ball.downRawY = event.getRawY();
                ball.rawX = event.getRawX();
                ball.rawY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (ball.destroyed) {
                    break;
                }

                ball.rawX = event.getRawX();
                ball.rawY = event.getRawY();

                float deltaX = Math.abs(ball.rawX - ball.downRawX);
                float deltaY = Math.abs(ball.rawY - ball.downRawY);

                // The threshold uses the view's width for both axes, with integer division: a
                // 120-pixel ball must move more than 30 pixels before it follows the finger.
                if (deltaX > ball.view.getWidth() / 4 || deltaY > ball.view.getWidth() / 4) {
                    ball.layoutParams.x = (int) (ball.rawX - ball.touchOffsetX);

                    // Move half of the button
                    ball.layoutParams.y = (int) (ball.rawY - ball.touchOffsetY) - ball.view.getHeight() / 2;

                    ball.updateLayout();

                    // per is 1 at x = maxX/2 and 0 at x = 0 or x = maxX; with maxX 1000, x 250
                    // gives 0.5, and an x beyond either edge gives a negative value.
                    double dis = (ball.maxX / 2) - Math.abs(ball.layoutParams.x - ball.maxX / 2);
                    float  per = (float) (dis / (ball.maxX / 2));
                    ball.applyRotation(ball.view, ball.snapping, false, per);
                } else {
                    ball.snapping = false;
                    ball.applyRotation(ball.view, ball.snapping, true, 0);
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // The side comes from the finger's last screen x, not the ball's x: left of maxX/2
                // means 0, otherwise 1.
                if (ball.rawX < ball.maxX / 2) {
                    ball.side = 0;
                } else {
                    ball.side = 1;
                }

                ball.animator = ValueAnimator.ofInt(64);
                ball.animator.setInterpolator(ball.interpolator);
                ball.animator.setDuration(1000);
                ball.animator.addUpdateListener(new AnimationUpdateListener(ball));
                ball.animator.addListener(new AnimationEndListener(ball));

                // An animator built just above is not yet running, so it starts on every release.
                if (!ball.animator.isRunning()) {
                    ball.animator.start();
                }

                // The tap threshold is a fifth of width and height: a 120 by 120 ball counts as a
                // tap while each axis moved at most 24 pixels.
                float deltaX2 = Math.abs(ball.rawX - ball.downRawX);
                float deltaY2 = Math.abs(ball.rawY - ball.downRawY);

                // A short release counts as a tap; a gesture the system cancels does not. The ball
                // must be a FloatBallView, or the cast throws.
                if (deltaX2 > ball.view.getWidth() / 5 || deltaY2 > ball.view.getHeight() / 5
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ball.snapping = false;
                } else {
                    ((FloatBallView) ball).callback.onClick();
                }

                break;
        }

        return true;
    }
}
