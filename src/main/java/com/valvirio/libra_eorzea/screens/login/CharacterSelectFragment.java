/*
 * Shows the characters of one service account, picked by index from a JSON string in the fragment
 * arguments. It marks the character whose id is stored in preferences and tells the host activity
 * which character id was tapped or that logout was pressed. onCreate parses the JSON and fills the
 * CharacterItem array and accountName before onViewCreated sets up the header, the logout button
 * and CharacterAdapter. An out-of-range index gives an empty list and a null accountName, which
 * also changes how the section header is set up. Each row loads a portrait image and hides its
 * image view when loading fails.
 */
package com.valvirio.libra_eorzea.screens.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivitya;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ColorIds;
import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.CachedImageView;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.models.api.ApiAccountCharacter;
import com.valvirio.libra_eorzea.models.api.json.Character;
import com.valvirio.libra_eorzea.models.api.json.ServiceAccount;

import java.util.List;

public class CharacterSelectFragment extends ListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private CharacterItem[] characters;
	private CharacterSelectListener listener;
	private String accountName;
	/**
	 * Row of the stored character, or -1 when none matches. CharacterAdapter.getView compares row
	 * positions against it.
	 */
	private int selectedIndex = -1;
	
	/**
	 * The index and the JSON both go into the arguments so the fragment can be rebuilt from them.
	 * onCreate reads them back.
	 */
	public static CharacterSelectFragment newInstance(int accountIndex, String json) {
		CharacterSelectFragment f = new CharacterSelectFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("account_index", accountIndex);
		bundle.putString("character", json);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// CharacterSelectListener.
		listener = (CharacterSelectListener)activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_character_select, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        ContentsHeaderView header = (ContentsHeaderView)view.findViewById(ViewIds.contents_header);
        header.setTitle(Utility.getStringByKey("login_Select_Character"));
        // The alert only adds a notice to the header. The list is still built from the JSON
        // already passed in.
        if (!Utility.isNetworkConnected(getActivity())) {
            header.showAlert(Utility.getStringByKey("app_error_network"));
        }
        View accountHeader = getView().findViewById(ViewIds.section_header);
        // accountName stays null when onCreate found no account at the requested index. For
        // example, JSON with zero accounts and index 0 leaves it null.
        if (accountName != null) {
        	TextView title = (TextView)accountHeader.findViewById(ViewIds.txt_title);
            title.setText(accountName);
        } else {
        	// No account: hide the section header.
        	accountHeader.setVisibility(FragmentActivitya.A);
        }

        TextView txtHowTo = (TextView) getView().findViewById(ViewIds.txt_no_character_explain);
        txtHowTo.setText(Utility.getStringByKey("errors_invalid_account5"));

        Button btnLogout = ((Button) getView().findViewById(ViewIds.btn_logout));
        btnLogout.setText(Utility.getStringByKey("head_Logout"));
        // Logout is not handled here but forwarded to the host activity through the listener.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLogout();
            }
        });

        setListAdapter(new CharacterAdapter());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        List<ServiceAccount> servers = ApiAccountCharacter.parseCharacters(getAccountJson());

        // Make sure selected account is within range.
        int accountIndex = getAccountIndex();
        // Only the upper bound is checked. Example: with 2 accounts, index 1 passes, and index 2
        // falls to the empty-array branch.
        if (servers.size() > accountIndex) {
            String cicuid = getCurrentCharacterId();

            // Copy account contents to list items
            ServiceAccount a = servers.get(accountIndex);
            accountName = a.name;
            List<Character> chars = a.characters;
            characters = new CharacterItem[chars.size()];
            // There is no break, so if several characters carried the stored id, the last one
            // becomes the selection. A null stored id never equals a character id, so
            // selectedIndex stays -1 in that case.
            for (int j = 0; j < chars.size(); j++) {
                Character c = chars.get(j);
                characters[j] = new CharacterItem(c.name, c.worldname, c.portrait_face, c.cicuid);
                if (c.cicuid.equals(cicuid)) {
                    // Set initial selected index
                    selectedIndex = j;
                }
            }
        } else {
            // Index out of range.
            characters = new CharacterItem[0];
        }
	}
	
	private String getCurrentCharacterId() {
		return PreferencesStore.getCharacterId(getActivity());
	}
	
	@Override
	public void onClick(View v) {
	}

	private String getAccountJson() {
		return getArguments().getString("character");
	}
	
	private int getAccountIndex() {
		return getArguments().getInt("account_index");
	}

	@Override
	public void onPause() {
		super.onPause();
		getListView().setOnItemClickListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes characters directly because the adapter was built over this same array,
		// in the same order.
		listener.onCharacterSelected(characters[position].characterId);
	}
	
	private static class CharacterItem {
		String name;
		String worldName;
		String portraitUrl;
		String characterId;

		public CharacterItem(String name, String worldName, String portraitUrl, String characterId) {
			this.name = name;
			this.worldName = worldName;
			this.portraitUrl = portraitUrl;
			this.characterId = characterId;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private class CharacterAdapter extends ArrayAdapter<CharacterItem> {

		CharacterAdapter() {
			super(
					getActivity(),
					LayoutIds.listrow_character_select,
					ViewIds.txt_title,
					characters);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = super.getView(position, convertView, parent);
			// The adapter's backing array is characters itself, so this is the same item the super
			// call bound to the row.
			CharacterItem character = characters[position];
			
			TextView title = (TextView) row.findViewById(ViewIds.txt_title);
			TextView world = (TextView) row.findViewById(ViewIds.txt_world);
			ImageView icon = (ImageView) row.findViewById(ViewIds.accessory);

			world.setText(character.worldName);
			// The color and icon are set in both branches because convertView may be a recycled
			// row styled for another position.
			if (position == selectedIndex) {
				title.setTextColor(getResources().getColor(ColorIds.txt_green));
				icon.setImageResource(DrawableIds.table_active_check);
			} else {
				title.setTextColor(getResources().getColor(ColorIds.txt_white));
				icon.setImageResource(DrawableIds.table_cursor_off);
			}

			final CachedImageView iconView = (CachedImageView) row.findViewById(ViewIds.icon);
			// The icon is made visible on every bind, since a recycled row's icon may have been
			// hidden after an earlier failed load.
			iconView.setVisibility(View.VISIBLE);
			iconView.loadImage(getActivity(), character.portraitUrl, CachedImageView.Indicator.SMALL, new CachedImageView.LoadCallback() {
                @Override
                public void onLoaded(boolean succeeded) {
                    if (!succeeded) {
                        // Hide the icon if the image failed to load.
                        iconView.setVisibility(FragmentActivitya.A);
                    }
                }
            });
			return row;
		}
	}
	
	public interface CharacterSelectListener {
		public void onCharacterSelected(String characterId);
        public void onLogout();
	}
}
