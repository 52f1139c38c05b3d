/*
 * Displays a single message line from the small no-data row layout. Apart from that layout
 * resource, its code matches NoDataRow.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;

public class NoDataSmallRow extends RelativeLayout {

	private TextView messageView = null;

	public NoDataSmallRow(Context context) {
		this(context, null);
	} // end NoDataSmallRow()

	public NoDataSmallRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	} // end NoDataSmallRow()

	public NoDataSmallRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate the view from a resource
		View.inflate(context, AppResources.LayoutIds.common_no_data_small_row, this);

		// The layout must contain a TextView with id txt_message, or setMessage throws on the null
		// field.
		messageView = (TextView) findViewById(AppResources.ViewIds.txt_message);
	} // end NoDataSmallRow()

	/**
	 * Returns this so creation and text can be chained, as in new
	 * NoDataSmallRow(context).setMessage(text).
	 */
	public NoDataSmallRow setMessage(String message) {
		
		messageView.setText(message);

		return this;
	} // end setMessage()
}
