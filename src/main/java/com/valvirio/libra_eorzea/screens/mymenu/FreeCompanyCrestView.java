/*
 * Draws a free company crest from up to three remote image plates (base, symbol and frame), or in
 * their place a single local grand company icon. setCrest builds one URL per plate from the
 * crest's base URL, the plate path and a size suffix, then loads each plate through
 * CachedImageView and hides any plate whose path is null or whose load fails. showGcIcon hides
 * every plate and shows the icon, while setCrest hides the icon, so whichever of the two is called
 * last decides what the view shows.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.CachedImageView;
import com.valvirio.libra_eorzea.models.api.json.FreeCompanyCrest;

import java.util.LinkedHashMap;
import java.util.Map;

public class FreeCompanyCrestView extends RelativeLayout {

    /**
     * MIDDLE selects the 64x64 images; any other value, LARGE included, selects the 128x128
     * images.
     */
    public enum CrestSize {
        MIDDLE,
        LARGE
    }

    /**
     * サイズごとに画像ファイル名の末尾へ付与するサフィックス
     */
    public static String SMALL_SUFFIX = "_64x64.png";
    public static String LARGE_SUFFIX = "_128x128.png";

    private ImageView gcIconView;
    private CachedImageView baseView;
    private CachedImageView symbolView;
    private CachedImageView frameView;

    public FreeCompanyCrestView(Context context) {
        this(context, null);
    }

    public FreeCompanyCrestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeCompanyCrestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutIds.free_company_crest, this, true);

        baseView = (CachedImageView)findViewById(AppResources.ViewIds.img_base);
        symbolView = (CachedImageView)findViewById(AppResources.ViewIds.img_symbol);
        frameView = (CachedImageView)findViewById(AppResources.ViewIds.img_frame);
        gcIconView = (ImageView)findViewById(AppResources.ViewIds.img_gc_icon);
    }

    /**
     * マップの順番に重ねていく。
     */
    public void setCrest(final Context context, FreeCompanyCrest crest, CrestSize crestSize) {
        // LinkedHashMap keeps insertion order, so the plates are handled base first, then symbol,
        // then frame.
        final Map<CachedImageView, String> imagePathMap = new LinkedHashMap<>();
        imagePathMap.put(baseView, crest.base);
        imagePathMap.put(symbolView, crest.symbol);
        imagePathMap.put(frameView, crest.frame);

        final String sizeSuffix;
        if (crestSize == CrestSize.MIDDLE) {
            sizeSuffix = SMALL_SUFFIX;
        } else {
            sizeSuffix = LARGE_SUFFIX;
        }

        // とりあえずGCアイコンを非表示にする
        gcIconView.setVisibility(View.INVISIBLE);

        // 各プレートを表示
        for (final CachedImageView crestView : imagePathMap.keySet()) {
            String path = imagePathMap.get(crestView);
            if (path != null) {
                // The regex removes "png" plus the one character before it at the end of the path,
                // and the suffix supplies its own extension. With MIDDLE, path "a.png" gives
                // baseurl + "a_64x64.png"; a path that does not end that way is kept whole.
                String url = crest.baseurl + path.replaceFirst(".png$", "") + sizeSuffix;
                // Made visible again before loading, so a plate hidden by an earlier failure or by
                // showGcIcon can reappear.
                crestView.setVisibility(View.VISIBLE);
                crestView.loadImage(context, url, CachedImageView.Indicator.SMALL, new CachedImageView.LoadCallback() {
                    @Override
                    public void onLoaded(boolean success) {
                        if (!success) {
                            // The callback captures the final loop variable, so a failure hides
                            // only its own plate.
                            crestView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            } else {
                crestView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showGcIcon(Context context, String gcIconFileName) {
        baseView.setVisibility(View.INVISIBLE);
        symbolView.setVisibility(View.INVISIBLE);
        frameView.setVisibility(View.INVISIBLE);
        gcIconView.setVisibility(View.VISIBLE);
        // gcIconFileName is used as a drawable resource name and resolved through
        // Utility.getDrawableId.
        gcIconView.setImageResource(Utility.getDrawableId(context, gcIconFileName));
    }
}
