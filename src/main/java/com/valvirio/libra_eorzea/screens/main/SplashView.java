/*
 * A splash layout that fades its background image in and its base layout out, each over 2000 ms,
 * and reports the end of each fade to an optional SplashListener. The caller sets the listener,
 * calls fadeIn, and can call fadeOut after onFadeInFinished; the view does not chain the two fades
 * itself. Neither animation hides or removes the view when it ends.
 */
package com.valvirio.libra_eorzea.screens.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.views.HandlerAnimationListener;

public class SplashView extends RelativeLayout {

    public interface SplashListener {
        void onFadeInFinished(SplashView splashView);
        void onFadeOutFinished(SplashView splashView);
    }

    private ImageView backImage;
    /**
     * May stay null; each end handler checks it before calling it.
     */
    private SplashListener listener;

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // findViewById on this view finds them.
        inflater.inflate(AppResources.LayoutIds.splash_view, this, true);

        backImage = (ImageView)findViewById(AppResources.ViewIds.img_back);
    }


    /**
     * スプラッシュをフェードインさせる。
     * フェードインが終了した際はonFadeInFinished()を呼出す。
     */
    public void fadeIn() {
        // The 0-to-1 alpha change applies only to img_back, not to the whole layout.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(2000);
        animation.setAnimationListener(new HandlerAnimationListener() {

            @Override
            public void handleAnimationStart(Animation animation) {
            }

            @Override
            public void handleAnimationRepeat(Animation animation) {
            }

            @Override
            public void handleAnimationEnd(Animation animation) {
                if(listener != null){
                    listener.onFadeInFinished(SplashView.this);
                }
            }
        });
        backImage.startAnimation(animation);
    }


    /**
     * スプラッシュをフェードアウトさせる。
     * フェードアウトが終了した際はonFadeOutFinished()を呼出す。
     */
    public void fadeOut() {
        // The fade-out runs on base_layout, a different view from fadeIn's img_back.
        RelativeLayout layout = (RelativeLayout)findViewById(AppResources.ViewIds.base_layout);
        // setFillAfter is not called, so once this animation ends the layout draws at normal
        // opacity again unless the listener hides it.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2000);
        animation.setAnimationListener(new HandlerAnimationListener() {

            @Override
            public void handleAnimationStart(Animation animation) {
            }

            @Override
            public void handleAnimationRepeat(Animation animation) {
            }

            @Override
            public void handleAnimationEnd(Animation animation) {
                if(listener != null){
                    listener.onFadeOutFinished(SplashView.this);
                }
            }
        });
        layout.startAnimation(animation);
    }

    public void setListener(SplashListener listener){
        this.listener = listener;
    }
}
