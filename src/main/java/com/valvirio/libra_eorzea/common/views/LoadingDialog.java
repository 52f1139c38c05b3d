/*
 * Shows a dialog without a title whose only content is an ImageView playing the loading frame
 * animation.
 */
package com.valvirio.libra_eorzea.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.valvirio.libra_eorzea.AppResources;

public class LoadingDialog extends Dialog {
	private AnimationDrawable animation;
	private ImageView imageView;
	
	public LoadingDialog(Context context) {
		super(context, AppResources.StyleIds.loading_dialog);
        
        // The cast requires the loading_animation drawable to be an AnimationDrawable.
        animation = (AnimationDrawable) context.getResources().getDrawable(AppResources.DrawableIds.loading_animation);
        
        imageView = new ImageView(context);
        imageView.setImageDrawable(animation);
        
        startAnimation();
        
        setCanceledOnTouchOutside(false);
        
        // The window feature must be requested before setContentView, because Dialog throws if it
        // is requested afterward.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(imageView);
	}
	
	public void startAnimation() {
		// start is deferred through the image view's message queue instead of being called
		// directly inside the constructor.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				animation.start();
			}
		});
	}
}
