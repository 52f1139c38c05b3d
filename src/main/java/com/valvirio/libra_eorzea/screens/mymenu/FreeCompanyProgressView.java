/*
 * A horizontal bar whose width follows a progress fraction. setProgress stores the value and
 * invalidates the view, and dispatchDraw then resizes the bar child to that fraction of the
 * measured width before drawing the children. The bar is a plain View added in code after the
 * inflated layout, and it is never narrower than barMinWidth.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvirio.libra_eorzea.AppResources;

public class FreeCompanyProgressView extends FrameLayout {

    /**
     * Lower bound for the bar width, applied when the bar is created and on every draw.
     */
    private final int barMinWidth = FragmentActivitya.Q;
    private float progress = 0;

    private View barView;

    public FreeCompanyProgressView(Context context) {
        this(context, null);
    }

    public FreeCompanyProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeCompanyProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, AppResources.LayoutIds.free_company_progress, this);

        // バーのビューはプログラム内部で作る。
        barView = new View(context);
        barView.setBackgroundResource(AppResources.DrawableIds.bar);
        // The bar starts at the minimum width and fills this layout's height.
        barView.setLayoutParams(new LayoutParams(barMinWidth, LayoutParams.MATCH_PARENT));
        addView(barView);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        /*
        * progress に応じてバーの幅を変更
        */
        int w = (int) (getMeasuredWidth() * progress);

        ViewGroup.LayoutParams lp = barView.getLayoutParams();
        // Math.max means a zero or tiny progress still shows a bar of barMinWidth.
        lp.width = Math.max(w, barMinWidth);
        barView.setLayoutParams(lp);

        super.dispatchDraw(canvas);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The new width is applied only during the redraw that invalidate schedules, so nothing
        // changes before then.
        invalidate();
    }


}
