/*
 * Lays out a result row with a title, a summary, an accessory image and an inner base layout. The
 * title and summary start hidden, and each appears once its setter is called.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;

public class SectionResultRow extends RelativeLayout {

	private TextView titleView = null;
	private TextView summaryView = null;

	public SectionResultRow(Context context) {
		this(context, null);
	} // end SectionResultRow()

	public SectionResultRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	} // end SectionResultRow()

	public SectionResultRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate the view from a resource
		View.inflate(context, AppResources.LayoutIds.common_section_result_row, this);

		titleView = (TextView) findViewById(AppResources.ViewIds.txt_title);
		summaryView = (TextView) findViewById(AppResources.ViewIds.txt_summary);
		
		titleView.setVisibility(GONE);
		summaryView.setVisibility(GONE);
	} // end SectionResultRow()

	/**
	 * Shows the view even for null or empty text, and this class has no call that hides it again.
	 */
	public void setSummary(String summary) {
		summaryView.setText(summary);
		summaryView.setVisibility(VISIBLE);
	} // setSummary()

	public void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(VISIBLE);
	} // setTitle()

	/**
	 * INVISIBLE hides the accessory but keeps its space in the row. The layout must contain
	 * img_accessory, or this throws on null.
	 */
	public void hideAccessory() {
		findViewById(AppResources.ViewIds.img_accessory).setVisibility(View.INVISIBLE);
	}

	/**
	 * Recolors the inner layout_base child instead of this view, the same approach ItemRowView
	 * takes.
	 */
	@Override
	public void setBackgroundColor(int color) {
		findViewById(AppResources.ViewIds.layout_base).setBackgroundColor(color);
	}
}
