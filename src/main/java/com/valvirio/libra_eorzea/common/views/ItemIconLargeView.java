/*
 * Large variant of ItemIconView: it overrides the superclass's resource hooks to return the large
 * layout and the full-size color, clear-color and no-color frame drawables.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;

public class ItemIconLargeView extends ItemIconView {
    public ItemIconLargeView(Context context) {
        this(context, null);
    }

    public ItemIconLargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds no setup of its own beyond the superclass constructor.
     */
    public ItemIconLargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each hook returns a fixed id, so this class differs from the small variant only in these
     * four resources.
     */
    @Override
    protected int getLayoutResource() {
        return LayoutIds.common_item_icon_large;
    }

    @Override
    protected int getBaseImageResource() {
        return DrawableIds.pattern_color_frame;
    }

    @Override
    protected int getClearFrameResource() {
        return DrawableIds.pattern_clearcolor_frame;
    }

    @Override
    protected int getNoColorFrameResource() {
        return DrawableIds.pattern_nocolor_frame;
    }
}
