/*
 * A FrameLayout that stacks an ImageView under two progress indicators and fills the image from a
 * local file cache through ResourceCache. Each load hides the image, shows the requested
 * indicator, increments a request counter and asks ResourceCache for the URI with cache
 * precedence. The result callback shows the cached file only if it exists, then reports success to
 * an optional LoadCallback. Because of the counter, a late result from an earlier request cannot
 * overwrite the outcome of a newer one.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.models.api.ResourceCache;

import java.io.File;

/**
 * アプリ内にキャッシュしたイメージを表示するビュークラス
 *
 */
public class CachedImageView extends FrameLayout {

    /**
     * These child views are created in code and added in the order image, small, large, so both
     * indicators draw above the image.
     */
    private ImageView imageView;
    private ProgressBar smallIndicator;
    private ProgressBar largeIndicator;

    /**
     * コンストラクタです
     *
     * @param context コンテキスト
     */
    public CachedImageView(Context context) {
        this(context, null);
    }

    /**
     * コンストラクタです
     *
     * @param context コンテキスト
     * @param attrs 属性セット
     */
    public CachedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * コンストラクタです
     *
     * @param context コンテキスト
     * @param attrs 属性セット
     * @param defStyle 既定スタイルリソース
     */
    public CachedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attrs and defStyle are also passed to the inner ImageView, so attributes given to this
        // view in XML reach the image.
        imageView = new ImageView(context, attrs, defStyle);
        smallIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        largeIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);

        // Both indicators share this one wrap-content params object.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, FragmentActivitya.K);
        smallIndicator.setLayoutParams(params);
        largeIndicator.setLayoutParams(params);

        this.addView(imageView);
        this.addView(smallIndicator);
        this.addView(largeIndicator);

        // Both indicators start hidden, and nothing shows until a load asks for SMALL or LARGE.
        this.hideIndicators();
    }

    private void hideIndicators() {
        smallIndicator.setVisibility(INVISIBLE);
        largeIndicator.setVisibility(INVISIBLE);
    }

    /**
     * Hiding both indicators first means at most one is visible; NONE matches no case and leaves
     * both hidden.
     */
    private void showIndicator(Indicator indicator) {
        this.hideIndicators();

        switch (indicator) {
            case SMALL:
                smallIndicator.setVisibility(VISIBLE);
                break;
            case LARGE:
                largeIndicator.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * ImageView#setImageURI() と同様ですが、ローカルにキャッシュしたイメージを表示することに重点を置き、
     * 取得できた場合のみ表示します。
     *
     * @param context コンテキスト
     * @param uri 表示するイメージのURI
     */
    public void load(final Context context, String uri) {
        loadImage(context, uri, Indicator.NONE, null);
    }

    /**
     * アイテム画像を読み込みます
     *
     * @param context コンテキスト
     * @param filename アイテムアイコンのファイル名
     * @param indicator ロード時に表示するインジケータ
     * @param callback コールバック
     */
    public void loadItemIcon(Context context, String filename, Indicator indicator, LoadCallback callback) {
        // The filename is appended to the configured image base URL after an /itemicon/ segment,
        // so a.png becomes <base>/itemicon/a.png.
        String uri = AppConfig.getImageUrl(context) + "/itemicon/" + filename;
        loadImage(context, uri, indicator, callback);
    }

    /**
     * イメージをロードし終えた時に呼ばれるコールバックを指定します
     *
     * @param context コンテキスト
     * @param uri 表示するイメージのURI
     * @param callback コールバック
     */
    public void loadWithCallback(final Context context, String uri, final LoadCallback callback) {
        loadImage(context, uri, Indicator.NONE, callback);
    }

    /**
     * ビットマップをロードします
     *
     * @param uri 表示するイメージのURI
     * @param indicator ロード時に表示するインジケータ
     * @param callback コールバック
     */
    public void loadImage(Context context, String uri, Indicator indicator, final LoadCallback callback) {
        // The image stays invisible until a cached file is found, so a failed load leaves the view
        // blank rather than showing the previous picture.
        this.showIndicator(indicator);
        imageView.setVisibility(INVISIBLE);

        // requestId records this call's number, and the callback compares it with the field. For
        // example, if calls 1 and 2 are in flight and 1 finishes last, requestCount is 2, so
        // result 1 returns without touching any view or calling its callback.
        requestCount++;
        final int requestId = requestCount;

        ResourceCache.load(uri, ResourceCache.Precedence.Cache, new ResourceCache.ResultCallback() {
            @Override
            public void onResult(String uri, int statusCode) {
                // 最新のリクエスト以外の結果は無視する
                if (requestCount != requestId) {
                    return;
                }

                hideIndicators();

                // ローカルのキャッシュファイル
                File cacheFile = ResourceCache.getCacheFile(uri);

                boolean success = false;
                // statusCode is not consulted; success means only that the cache file for the URI
                // exists.
                if (cacheFile.exists()) {
                    success = true;

                    imageView.setImageURI(Uri.fromFile(cacheFile));
                    imageView.setVisibility(VISIBLE);
                }

                if (callback != null) {
                    callback.onLoaded(success);
                }
            }
        });
    }

    /**
     * Sets the picture without changing visibility, so if an earlier load left the image
     * invisible, it stays hidden.
     */
    public void setImageResource(int id) {
        imageView.setImageResource(id);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // The inner ImageView gets a FrameLayout copy of the same params so it is sized like this
        // view, while the indicators keep their shared wrap-content params.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(params));
    }

    /**
     * Counts loadImage calls starting from 0, so the first request has id 1; only the callback
     * whose id equals the latest count applies its result.
     */
    private int requestCount = 0;

    /**
     * ビットマップをロードした後のコールバック
     */
    public interface LoadCallback {

        /**
         * ロードした後に呼ばれます
         *
         * @param success bitmapの取得結果(true:読み込み成功　false:読み込み失敗)
         */
        public void onLoaded(boolean success);
    }

    /**
     * 画像の読み込み時に表示するインジケータの種類
     */
    public enum Indicator {

        /**
         * 表示しない
         */
        NONE,

        /**
         * 小さいインジケータ
         */
        SMALL,

        /**
         * 大きいインジケータ
         */
        LARGE,
    }
}
