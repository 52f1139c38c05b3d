/*
 * Displays a single message line inflated from the no-data row layout.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;

public class NoDataRow extends RelativeLayout {

	private TextView messageView = null;

	public NoDataRow(Context context) {
		this(context, null);
	} // end NoDataRow()

	public NoDataRow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	} // end NoDataRow()

	public NoDataRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate the view from a resource
		View.inflate(context, AppResources.LayoutIds.common_no_data_row, this);

		// The layout must contain a TextView with id txt_message, or setMessage throws on the null
		// field.
		messageView = (TextView) findViewById(AppResources.ViewIds.txt_message);
	} // end NoDataRow()

	/**
	 * Returns this so creation and text can be chained, as in new
	 * NoDataRow(context).setMessage(text).
	 */
	public NoDataRow setMessage(String message) {
		
		messageView.setText(message);

		return this;
	} // end setMessage()
}
