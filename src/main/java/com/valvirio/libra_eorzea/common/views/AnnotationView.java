/*
 * A RelativeLayout that inflates the common annotation layout into itself and then restyles the
 * txt_annotation TextView. setColor picks a text color and a background drawable for each Color
 * value, and setText changes only the text. Both methods look the TextView up again on every call,
 * so they can be called in any order after construction.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ColorIds;
import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;

public class AnnotationView extends RelativeLayout {

    public enum Color {
        BLUE, GREEN, ORANGE;
    }

    public AnnotationView(Context context) {
        this(context, null);
    }

    public AnnotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnotationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // findViewById in setColor and setText find txt_annotation.
        inflate(context, LayoutIds.common_annotation, this);
    }

    public void setColor(Color color) {
        Resources r = this.getContext().getResources();
        // These defaults would only remain if color matched no case; all three Color values have
        // one, and a null color throws at the switch.
        int textColor = 0;
        Drawable background = null;
        switch (color) {
            case BLUE:
                textColor = r.getColor(ColorIds.txt_annotation_blue);
                background = r.getDrawable(DrawableIds.annotation_bg_blue);
                break;
            case GREEN:
                textColor = r.getColor(ColorIds.txt_annotation_green);
                background = r.getDrawable(DrawableIds.annotation_bg_green);
                break;
            case ORANGE:
                textColor = r.getColor(ColorIds.txt_annotation_orange);
                background = r.getDrawable(DrawableIds.annotation_bg_orange);
                break;
        }
        TextView txtAnnotation = (TextView)findViewById(ViewIds.txt_annotation);
        txtAnnotation.setTextColor(textColor);
        // View#setBackground does not exist on older SDK levels, so below the level compared here
        // the deprecated setBackgroundDrawable is used with the same drawable.
        if (Build.VERSION.SDK_INT < FragmentActivitya.B) {
            txtAnnotation.setBackgroundDrawable(background);
        } else {
            txtAnnotation.setBackground(background);
        }

    }

    /**
     * Changes only the text and leaves the color and background set by setColor in place.
     */
    public void setText(String text) {
        TextView txtAnnotation = (TextView)findViewById(ViewIds.txt_annotation);
        txtAnnotation.setText(text);
    }
}
