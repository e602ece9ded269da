/*
 * A FloatBall whose slide-out moves the view half its width past the chosen edge and whose
 * rotation is 360 degrees times per; DragTouchListener calls its callback on a tap.
 */
package app.floatball.drag;

import android.content.Context;
import android.os.Build;
import android.view.View;

public class FloatBallView extends FloatBall {
    public Callback callback;

    public FloatBallView(Context context, int width, int height, Callback callback) {
        super(context, width, height);
        this.callback = callback;
    }

    @Override public void slideOutLeft(View v) {
        v.setTranslationX(-v.getWidth() / 2);
    }

    @Override public void slideOutRight(View v) {
        v.setTranslationX(v.getWidth() / 2);
    }

    @Override public void applyRotation(View v, boolean snapping, boolean end, float per) {
        // Below Lollipop, calls with end set leave the rotation unchanged.
        if (!end || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.setRotation(360f * per);
        }
    }

    public interface Callback {
        void onClick();
    }
}
