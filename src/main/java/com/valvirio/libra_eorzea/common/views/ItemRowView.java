/*
 * Lays out one list row around an ItemIconView, with name, summary and previous texts, an
 * accessory image and a divider, and mostly forwards calls to those children. The texts start
 * hidden and appear only once set. The icon is configured to collapse when its image fails to
 * load.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;

public class ItemRowView extends RelativeLayout {
	private RelativeLayout baseLayout;
	private ItemIconView iconView;
	private TextView nameText;
	private TextView summaryText;
	private TextView previousText;
	private ImageView accessoryImage;
	private View dividerView;
	
	public ItemRowView(Context context) {
		this(context, null);
	}
	
	public ItemRowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ItemRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate the row layout from xml
	    LayoutInflater.from(context).inflate(AppResources.LayoutIds.common_item_row, this, true);
	    
	    baseLayout = (RelativeLayout) findViewById(AppResources.ViewIds.layout_base);
	    nameText = (TextView) findViewById(AppResources.ViewIds.txt_item_name);
	    summaryText = (TextView) findViewById(AppResources.ViewIds.txt_summary);
	    previousText = (TextView) findViewById(AppResources.ViewIds.txt_previous);
	    iconView = (ItemIconView) findViewById(AppResources.ViewIds.item_icon);
	    accessoryImage = (ImageView) findViewById(AppResources.ViewIds.img_accessory);
	    dividerView = findViewById(AppResources.ViewIds.divider);
	    
	    nameText.setVisibility(GONE);
	    summaryText.setVisibility(GONE);
	    previousText.setVisibility(GONE);
	    // Makes a failed loadIcon hide the icon entirely instead of showing the noimage
	    // background.
	    iconView.setGoneWithNoImage(true);
	} // end ItemRowView()
	
	public void loadIcon(Context context, String iconUrl) {
		iconView.loadImage(context, iconUrl, CachedImageView.Indicator.SMALL);
	} // end loadIcon()
	
	/**
	 * Unlike loadIcon, the caller's callback handles the result, and the icon's visibility and
	 * background are left as they are.
	 */
	public void loadIconWithListener(Context context, String iconUrl, CachedImageView.LoadCallback callback) {
		iconView.loadImageWithListener(context, iconUrl, CachedImageView.Indicator.SMALL, callback);
	} // end loadIconWithListener()
	
	/**
	 * The context argument is unused. A later successful loadIcon replaces this background with
	 * the slot background.
	 */
	public void setIconBackground(Context context, int resId) {
		iconView.setBackgroundResource(resId);
	} // end setIconBackground
	
	public void hideIconCover() {
		iconView.hideCover();
	} // end hideIconCover()
	
	public void hideDivider() {
		dividerView.setVisibility(View.GONE);
	} // end hideDivider()
	
	public ItemIconView getItemIconView() {
		return iconView;
	} // end getItemIconView()
	
	/**
	 * Colors the inner base layout rather than this view, so the row's own background is left
	 * unchanged.
	 */
	@Override
	public void setBackgroundColor(int color) {
		baseLayout.setBackgroundColor(color);
	} // end setBackgroundColor()
	
	public void setItemName(String name) {
		nameText.setText(name);
		nameText.setVisibility(VISIBLE);
	} // end setItemName()
	
	/**
	 * A null text hides the line, but an empty string leaves it visible. setSummary follows the
	 * same rule, while setItemName always shows its text.
	 */
	public void setPrevious(String text) {
		previousText.setText(text);
		if (null != text) {
			previousText.setVisibility(VISIBLE);
		}
		else {
			previousText.setVisibility(GONE);
		}
	} // end setPrevious()
	
	public void setStainWithColor(int color) {
		iconView.setStainColor(color);
	} // end setStainWithColor()
	
	public void setSummary(String text) {
		summaryText.setText(text);
		if (null != text) {
			summaryText.setVisibility(VISIBLE);
		}
		else {
			summaryText.setVisibility(GONE);
		}
	} // end setSummary()
	
	/**
	 * INVISIBLE keeps the accessory's space in the layout, unlike GONE.
	 */
	public void hideAccessory() {
		accessoryImage.setVisibility(View.INVISIBLE);
	} // end hideAccessory()
}
