/*
 * Fills a search result section header with the searched keyword and a localized title, laid out
 * one way for English and another for other languages. None of the constructors inflate a layout.
 * bindKeyword therefore needs the txt_keyword, txt_title_left and txt_title children to exist
 * already, or it throws on null.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;

public class SearchResultSectionHeader extends RelativeLayout {

	public SearchResultSectionHeader(Context context) {
		super(context);
	}

	public SearchResultSectionHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchResultSectionHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bindKeyword(Context context, String searchText) {
		TextView keywordTxt = (TextView)findViewById(AppResources.ViewIds.txt_keyword);
		keywordTxt.setText(searchText);

		String titleMsg = Utility.getStringByKey("app_common_searchtext");

		TextView titleLeftTxt = (TextView)findViewById(AppResources.ViewIds.txt_title_left);
		TextView titleTxt = (TextView)findViewById(AppResources.ViewIds.txt_title);

		// English
		if (PreferencesStore.getCurrentLang(context).equals("en")) {
			titleLeftTxt.setText(titleMsg + " for ");

			// show left
			titleLeftTxt.setVisibility(VISIBLE);
			titleTxt.setVisibility(GONE);
		}
		else {
			// Other languages
			titleTxt.setText(titleMsg);

			// hide left
			titleLeftTxt.setVisibility(GONE);
			titleTxt.setVisibility(VISIBLE);
		}


	}
}
