/*
 * Lists the service accounts parsed from a JSON string held in the fragment arguments, highlights
 * the account that holds the character whose id is stored in preferences, and reports a tapped row
 * to the host activity. onCreate builds the AccountItem array before onViewCreated wraps it in
 * AccountAdapter, so the adapter is given a filled array. The host must implement
 * AccountSelectListener. It receives the row position together with the unchanged JSON, so the
 * next screen parses the data again.
 */
package com.valvirio.libra_eorzea.screens.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ColorIds;
import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.models.api.ApiAccountCharacter;
import com.valvirio.libra_eorzea.models.api.json.Character;
import com.valvirio.libra_eorzea.models.api.json.ServiceAccount;

import java.util.List;

/**
 * Fragment for account selection menu.
 */
public class AccountSelectFragment extends ListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private AccountItem[] accounts;
	private AccountSelectListener listener;
	/**
	 * Position of the highlighted account, or -1 when no account contains the stored character.
	 * AccountAdapter.getView compares each row position against it.
	 */
	private int selectedIndex = -1;
	
	/**
	 * The raw JSON is kept in the arguments so a recreated fragment can rebuild from it. onCreate
	 * and onItemClick both read it back from there.
	 */
	public static AccountSelectFragment newInstance(String json) {
		AccountSelectFragment f = new AccountSelectFragment();
		Bundle bundle = new Bundle();
		bundle.putString("account_character", json);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement AccountSelectListener.
		listener = (AccountSelectListener)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_account_select, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ContentsHeaderView header = (ContentsHeaderView)view.findViewById(ViewIds.contents_header);
		header.setTitle(Utility.getStringByKey("msg_common_serviceaccountselect"));
		
        setListAdapter(new AccountAdapter());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<ServiceAccount> servers = ApiAccountCharacter.parseCharacters(getAccountCharacter());
		String cicuid = getCurrentCharacterId();
		// There is one item per parsed account, in the same order, so list positions match indices
		// into the parsed list.
		accounts = new AccountItem[servers.size()];
		for (int i = 0; i < servers.size(); i++) {
			ServiceAccount a = servers.get(i);
			accounts[i] = new AccountItem(a.name);
			// With no stored character id, nothing is highlighted and selectedIndex stays -1. The
			// break ends only the inner loop, so if two accounts held the id, the later one wins.
			// Example: accounts A (characters x, y) and B (character z) with stored id z give
			// selectedIndex 1.
			if (cicuid != null) {
				List<Character> chars = a.characters;
				for (int j = 0; j < chars.size(); j++) {
					Character c = chars.get(j);
					if (c.cicuid.equals(cicuid)) {
						// i is our selection
						selectedIndex = i;
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Returns the cicuid of the currently selected character.
	 */
	private String getCurrentCharacterId() {
		return PreferencesStore.getCharacterId(getActivity());
	}
	
	private String getAccountCharacter() {
		return getArguments().getString("account_character");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Row taps are handled only while the fragment is resumed. onResume attaches the listener
		// again.
		getListView().setOnItemClickListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener gets the row position as an index into the parsed account list, plus the
		// same JSON, rather than the item itself.
		listener.onServiceAccountSelected(position, getAccountCharacter());
	}

	private static class AccountItem {
		String name;

		public AccountItem(String name) {
			this.name = name;
		}
		
		/**
		 * ArrayAdapter fills the txt_title view from toString, so this is the text each row shows.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
	
	private class AccountAdapter extends ArrayAdapter<AccountItem> {

		AccountAdapter() {
			super(
					getActivity(),
					LayoutIds.listrow_section_result_small,
					ViewIds.txt_title,
					accounts);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = super.getView(position, convertView, parent);
			TextView title = (TextView) row.findViewById(ViewIds.txt_title);
			ImageView icon = (ImageView) row.findViewById(ViewIds.accessory);

			// Both branches set the color and the icon because convertView may be a recycled row
			// still styled for another position.
			if (position == selectedIndex) {
				title.setTextColor(getResources().getColor(ColorIds.txt_green));
				icon.setImageResource(DrawableIds.table_active_check);
			} else {
				title.setTextColor(getResources().getColor(ColorIds.txt_white));
				icon.setImageResource(DrawableIds.table_cursor_off);
			}
			return row;
		}
	}

	public interface AccountSelectListener {
		public void onServiceAccountSelected(int position, String accountCharacter);
	}
}
