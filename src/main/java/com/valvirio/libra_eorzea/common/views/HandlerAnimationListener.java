/*
 * Adapts Animation.AnimationListener so that each callback is re-posted to a Handler and later
 * delivered to one of three abstract handle methods. Subclasses implement only the handle methods.
 */
package com.valvirio.libra_eorzea.common.views;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * Wrapper class for AnimationListener that runs in message queue
 */
public abstract class HandlerAnimationListener implements Animation.AnimationListener {
	public abstract void handleAnimationStart(Animation animation);
	public abstract void handleAnimationEnd(Animation animation);
	public abstract void handleAnimationRepeat(Animation animation);

	@Override
	public void onAnimationEnd(final Animation animation) {
		// new Handler() binds to the Looper of the thread that calls this method, so
		// handleAnimationEnd runs in a later message on that thread, after this callback has
		// returned. A thread without a Looper makes the constructor throw.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				handleAnimationEnd(animation);
			}
		});
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				handleAnimationRepeat(animation);
			}
		});

	}

	@Override
	public void onAnimationStart(final Animation animation) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				handleAnimationStart(animation);
			}
		});
	}
}
