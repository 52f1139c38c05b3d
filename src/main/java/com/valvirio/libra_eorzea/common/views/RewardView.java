/*
 * Shows a reward as an icon, a label and a value from one inflated layout; each setter looks its
 * child up by id on every call.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;

public class RewardView extends RelativeLayout {
	public RewardView(Context context) {
		this(context, null);
	}

	public RewardView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RewardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflate the layout
		inflate(context, AppResources.LayoutIds.common_reward, this);
	}

	/**
	 * Loads imgPath into the icon, and a successful load leaves the icon as it is. On failure, a
	 * nonzero presetIconId becomes the icon's background, while 0 means no fallback and hides the
	 * icon with GONE.
	 */
	public void loadIcon(String imgPath, final int presetIconId) {
		final CachedImageView img = (CachedImageView) findViewById(AppResources.ViewIds.img_icon);
		img.loadImage(getContext(), imgPath, CachedImageView.Indicator.SMALL, new CachedImageView.LoadCallback() {
			@Override
			public void onLoaded(boolean isSuccessed) {
				if (!isSuccessed) {
					if (0 != presetIconId) {
						img.setBackgroundResource(presetIconId);
					}
					else {
						img.setVisibility(GONE);
					}
				}
			}
		});
	} // end loadIcon()

	/**
	 * Passes 0 as the preset id, so a failed load hides the icon.
	 */
	public void setIconImageFullPath(String imgPath) {
		loadIcon(imgPath, 0);
	}

	/**
	 * Sets the image without touching visibility, so an icon hidden by an earlier failed load
	 * stays GONE.
	 */
	public void setIconResource(int imgId) {
		CachedImageView img = (CachedImageView) findViewById(AppResources.ViewIds.img_icon);
		img.setImageResource(imgId);
	}

	public void setLabel(String label) {
		TextView txt = (TextView) findViewById(AppResources.ViewIds.txt_label);
		txt.setText(label);
	}

	public void setValue(String value) {
		TextView txt = (TextView) findViewById(AppResources.ViewIds.txt_value);
		txt.setText(value);
	}
}
