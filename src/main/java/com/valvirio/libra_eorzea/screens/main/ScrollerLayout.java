/*
 * Slides its content sideways to reveal a left or right side menu, animating the scroll with a
 * Scroller and recording which side is open in state. openLeft and openRight cancel any pending
 * close and start a 500 ms scroll from the current position. closeLeft and closeRight scroll back
 * to x=0, either at once or after a delay through hideRunnable posted on a Handler. computeScroll
 * moves the view one step per draw until the animation ends.
 */
package com.valvirio.libra_eorzea.screens.main;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;

public class ScrollerLayout extends RelativeLayout {

    public enum State {
        Main, Left, Right
    }

    // scrolls back to the main position
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Scrolls by minus the current x so it ends at 0 from either side; from x=-800 it
            // scrolls by +800 over 500 ms.
            scroller.startScroll(
                scroller.getCurrX(), scroller.getCurrY(), scroller.getCurrX() * -1, 0, 500);
            invalidate();
        }
    };

    private void init() {
        scroller = new Scroller(context);
        handler = new Handler();
        // The menu offset is the screen width minus a margin converted from dp, so that margin of
        // content stays on screen when a menu is open.
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        // distance the content slides when a side menu opens
        menuOffset = (int) (displayWidth - Utility.dpToPx(context, FragmentActivitya.q));
        state = State.Main;
    }

    public ScrollerLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ScrollerLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    public void openLeft() {
        Log2.verbose(TAG, "leftScrollOpen");
        // Removing a pending delayed close stops it from snapping the layout back after this open.
        handler.removeCallbacks(hideRunnable);
        // A negative scroll x moves the content right and reveals what lies to its left.
        scroller.startScroll(
            scroller.getCurrX(), scroller.getCurrY(), menuOffset * -1, 0, 500);
        invalidate();
        state = State.Left;
    }

    public void closeLeft(int delay) {
        Log2.verbose(TAG, "leftScrollClose");
        // state becomes Main at once, even while a delayed close is still pending, so getState can
        // report Main before the menu has closed.
        if (delay > 0) {
            handler.postDelayed(hideRunnable, delay);
        } else {
            hideRunnable.run();
        }
        state = State.Main;
    }
   
    public void openRight() {
        Log2.verbose(TAG, "rightOpen");
        handler.removeCallbacks(hideRunnable);
        scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), menuOffset, 0, 500);
        invalidate();
        state = State.Right;
    }

    public void closeRight(int delay) {
        Log2.verbose(TAG, "rightScrollClose");
        if (delay > 0) {
            handler.postDelayed(hideRunnable, delay);
        } else {
            hideRunnable.run();
        }
        state = State.Main;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation has finished, which ends the chain
        // of postInvalidate calls.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getScrollerPositionX() {
        return scroller.getCurrX();
    }

    public State getState() {
        return state;
    }

    private static final String TAG = "ScrollerLayout";

    private Scroller scroller;
    private Handler handler;
    private int menuOffset;
    private Context context;
    private State state;
}
