/*
 * A FrameLayout that watches every touch passing through it for horizontal flings and single taps
 * and reports them to a FlingCallback. dispatchTouchEvent feeds each event to a GestureDetector
 * before normal dispatch, so children still receive the same touches. Whether the frame takes
 * touches away from its children is a separate switch, set through setIntercept.
 */
package com.valvirio.libra_eorzea.screens.main;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;

public class ContentFrame extends FrameLayout {

    /**
     * Sorts a fling by horizontal travel only; the velocities are ignored.
     */
    private class ContentFrameGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            boolean result = false;

            float xDiff = e1.getX() - e2.getX();
            // xDiff is positive when the finger moved left. On a 1080-pixel-wide screen the
            // threshold is 270, so a fling from x=600 to x=400 (xDiff 200) is treated as a tap,
            // while one from 600 to 200 (xDiff 400) is a left fling.
            Point size = Utility.getScreenSize(context);

            // short swipes count as a tap
            if (Math.abs(xDiff) < (size.x * 0.25)) {
                if (flingListener != null) {
                    flingListener.onSingleTap();
                }
            } else if (xDiff > 0) {
                Log2.verbose(TAG, "left fling");
                if (flingListener != null) {
                    result = flingListener.onFlingTo(FlingDirection.Left);
                }
            } else if (xDiff < 0) {
                Log2.verbose(TAG, "right fling");
                if (flingListener != null) {
                    result = flingListener.onFlingTo(FlingDirection.Right);
                }
            } 
            // Stays false when no listener is set or when the movement was treated as a tap.
            return result;
        }

        /**
         * Called only after the detector has ruled out a double tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            boolean ret = false;
            if (flingListener != null) {
                ret = flingListener.onSingleTap();
            }
            return ret;
        }
    }

    public enum FlingDirection {
        Left, Right,
    }

    public interface FlingCallback {
        public boolean onFlingTo(FlingDirection direction);
        public boolean onSingleTap();
    }

    private static final String TAG = "ContentFrame";

    private GestureDetector gestureDetector;
    private ContentFrameGestureListener gestureListener;
    /**
     * Returned as-is by onInterceptTouchEvent; while true, touches go to this frame instead of its
     * children.
     */
    private boolean intercept = false;
    private FlingCallback flingListener;
    private Context context;

    public ContentFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ContentFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        gestureListener = new ContentFrameGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
        // Being clickable lets the frame take the touch stream itself when no child does, so the
        // detector keeps getting the later events of a gesture that starts on empty space.
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored and the event always continues to normal
        // dispatch.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setOnFlingListener(FlingCallback listener) {
        flingListener = listener;
    }
}
