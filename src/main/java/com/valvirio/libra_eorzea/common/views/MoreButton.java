/*
 * Wraps an inflated Button whose label comes from the localized key msg_common_More, and forwards
 * its clicks to one OnMoreClickListener, passing this MoreButton rather than the inner button.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.Utility;

public class MoreButton extends RelativeLayout implements View.OnClickListener {
	public interface OnMoreClickListener {
		public void onMoreClick(MoreButton view);
	}
	
	private OnMoreClickListener listener;
	
	public MoreButton(Context context) {
		this(context, null);
	}
	
	public MoreButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MoreButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate button from xml
	    LayoutInflater.from(context).inflate(AppResources.LayoutIds.common_more_button, this, true);
	    
	    Button moreButton = (Button) findViewById(AppResources.ViewIds.btn_more);
	    // This view is the inner button's click listener, so its clicks arrive in onClick below.
	    moreButton.setOnClickListener(this);
	    moreButton.setText(Utility.getStringByKey("msg_common_More"));
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, or after setListener(null), clicks are ignored.
		if (listener != null) {
			listener.onMoreClick(this);
		}
	}
	
	/**
	 * Expects a View visibility constant and changes only the inner button, so the surrounding
	 * layout keeps its own visibility and space.
	 */
	public void setButtonVisible(int visibility) {
		View btn = findViewById(AppResources.ViewIds.btn_more);
		btn.setVisibility(visibility);
	}

	public void setListener(OnMoreClickListener listener) {
		this.listener = listener;
	}
}
