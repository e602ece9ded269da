/*
 * Copies each animated value into the ball and posts the ball's snapRunnable to its handler, which
 * moves the ball by that amount.
 */
package app.floatball.drag;

import android.animation.ValueAnimator;

public class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatBall ball;

    public AnimationUpdateListener(FloatBall ball) {
        this.ball = ball;
    }

    @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ball.animValue = (int) valueAnimator.getAnimatedValue();
        ball.handler.post(ball.snapRunnable);
    }
}
