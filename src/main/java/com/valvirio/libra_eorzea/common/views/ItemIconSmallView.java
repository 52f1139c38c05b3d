/*
 * Small variant of ItemIconView: it overrides the same four resource hooks as the large variant,
 * returning the small layout and the drawables with the _small suffix.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;

public class ItemIconSmallView extends ItemIconView {
    public ItemIconSmallView(Context context) {
        this(context, null);
    }

    public ItemIconSmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes the arguments straight to ItemIconView and adds no setup of its own.
     */
    public ItemIconSmallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These fixed ids are the only difference from ItemIconLargeView, whose hooks return the
     * full-size counterparts.
     */
    @Override
    protected int getLayoutResource() {
        return LayoutIds.common_item_icon_small;
    }

    @Override
    protected int getBaseImageResource() {
        return DrawableIds.pattern_color_frame_small;
    }

    @Override
    protected int getClearFrameResource() {
        return DrawableIds.pattern_clearcolor_frame_small;
    }

    @Override
    protected int getNoColorFrameResource() {
        return DrawableIds.pattern_nocolor_frame_small;
    }
}
