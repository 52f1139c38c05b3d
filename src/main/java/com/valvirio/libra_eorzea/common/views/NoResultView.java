/*
 * Shows a fixed no-result notice with a label and an explanation, both read from localized string
 * keys when the view is built.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.Utility;

public class NoResultView extends RelativeLayout {

	public NoResultView(Context context) {
		this(context, null);
	}

	public NoResultView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate the view
		View.inflate(context, AppResources.LayoutIds.common_no_result, this);
		
		// Label
		TextView noResultText = (TextView) findViewById(AppResources.ViewIds.txt_no_result);
		// Both texts are set only in this constructor, so a later language change shows up only in
		// newly created views.
		noResultText.setText(Utility.getStringByKey("db_noresult"));
		// Explain
		TextView noResultExplainText = (TextView) findViewById(AppResources.ViewIds.txt_no_result_explain);
		noResultExplainText.setText(Utility.getStringByKey("db_common_note14"));
	}
}
