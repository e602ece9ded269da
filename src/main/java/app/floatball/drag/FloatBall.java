/*
 * Keeps a 48dp image ball in a separate window over the activity, positioned by the x and y in
 * layoutParams. The drag listener, snap runnable and idle timer built in the constructor each
 * receive this object and work through its public fields. show and hide add or remove the window
 * and start or cancel the idle timer. The slide-out and rotation effects are left to subclasses.
 */
package app.floatball.drag;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.sytavel.sdk.R;

/**
 * A ball that floats over the activity in its own window: it can be dragged, snaps to the nearer
 * side edge, and slides half out after the idle countdown.
 */
public abstract class FloatBall {
    /** Idle time before the ball slides half out. */
    private static final long IDLE_MILLIS = 3000;

    public final WindowManager windowManager;
    public final View view;
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public final TimeoutTimer timeoutTimer;
    public final TimeInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread that owns
     * the window.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable snapRunnable = new SnapRunnable(this);
    public ValueAnimator animator;
    public int maxX;
    public int side = 0;
    public int animValue;
    public boolean snapping = false;
    public boolean destroyed = false;
    private boolean shown = false;
    public float touchOffsetX;
    public float touchOffsetY;
    public float downRawX;
    public float downRawY;
    public float rawX;
    public float rawY;

    public FloatBall(Context context, int x, int y) {
        this.windowManager = ((Activity) context).getWindowManager();
        ImageView ball = new ImageView(context);
        ball.setImageResource(R.drawable.sytavel_sdk_float_ball);
        this.view = ball;
        // Converts 48dp to pixels: at density 3 the ball is 144 × 144 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so key input stays with the activity below; NO_LIMITS lets x and y place
        // the window past the screen edges.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // The largest x that keeps the whole ball on screen: a 1080 px wide display and a 144 px
        // ball give 936.
        maxX = context.getResources().getDisplayMetrics().widthPixels - size;
        view.setOnTouchListener(new DragTouchListener(this));
        timeoutTimer = new TimeoutTimer(this, IDLE_MILLIS, 1000);
    }

    public void updateLayout() {
        // The window manager knows the view only while it is added, so changes made before show or
        // after hide stay in layoutParams until the next addView.
        if (shown) {
            windowManager.updateViewLayout(view, layoutParams);
        }
    }

    public void show() {
        if (!shown) {
            windowManager.addView(view, layoutParams);
            shown = true;
        }
        timeoutTimer.start();
    }

    public void hide() {
        // The timer is cancelled before the view leaves, so the idle countdown does not finish on
        // a removed window.
        timeoutTimer.cancel();
        if (shown) {
            windowManager.removeView(view);
            shown = false;
        }
    }

    public abstract void slideOutLeft(View v);

    public abstract void slideOutRight(View v);

    public abstract void applyRotation(View v, boolean snapping, boolean end, float per);
}
