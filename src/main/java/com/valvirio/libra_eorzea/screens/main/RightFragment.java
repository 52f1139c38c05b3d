/*
 * Builds the right-hand menu as a sectioned list with a character detail header, a filtered menu
 * section, a collapsed blank section and a character search footer. onAttach casts the host to
 * three interfaces: one for menu selections, one for search keywords and one for the current
 * character detail. onCreate builds the rows and section titles once. onViewCreated adds the
 * search footer, disables search and lays a clickable overlay over the list. rebuildSections
 * removes the overlay, enables search, binds both header views to the current character and
 * refilters the menu, and onSearchDismissed puts the overlay back and disables search again.
 */
package com.valvirio.libra_eorzea.screens.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivitya;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.common.callbacks.StringCallback;
import com.valvirio.libra_eorzea.common.fragments.SectionedListFragment;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.CharacterDetailSource;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;
import com.valvirio.libra_eorzea.screens.mymenu.CharacterDetailView;
import com.valvirio.libra_eorzea.screens.mymenu.CharacterProfileBasicInfoView;

import java.util.ArrayList;
import java.util.List;

public class RightFragment extends SectionedListFragment
implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, SearchBarListener {

    /**
     * Implemented by the host activity; it receives list selections, and a tap on the character
     * name panel arrives as Equipment.
     */
    public interface NotificationCallback {
        public void onNotificationSelected(RightNotificationKind kind);
    }

    /**
     * Each kind carries a fixed id that rows store in NotificationRow.id and that fromLong maps
     * back to the kind.
     */
    public enum RightNotificationKind {

        MyFriend(0),
        MyLinkshell(1),
        MyFreeCompany(2),
        ChangeCharacter(3),
        Logout(4),
        Equipment(5),
        Blank(6),
        ;

        public final long id;

        private RightNotificationKind(final int id) {
            this.id = id;
        }

        /**
         * Widens the int and reuses the long lookup.
         */
        public static RightNotificationKind fromInteger(final int id) {
            return fromLong(id);
        }

        /**
         * Linear search over the seven kinds; an id with no kind, such as 7, throws
         * RuntimeException rather than returning null.
         */
        public static RightNotificationKind fromLong(final long id) {
            for (RightNotificationKind e : RightNotificationKind.values()) {
                if (id == e.id) {
                    return e;
                }
            }
            throw new RuntimeException("unexpected id value");
        }
    }

    /**
     * Pairs a kind id with a row view that is inflated once and returned by getItemView on every
     * call; building one needs an attached activity for inflation and resources.
     */
    private class NotificationRow {

        long id;
        View view;

        NotificationRow(long id, String title) {
            this.id = id;
            this.view = View.inflate(getActivity(), R.layout.listrow_right, null);
            // Row height is fixed from the listrow_right_height dimension; hideViewHeight sets it
            // to 0 for the blank row.
            this.view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.listrow_right_height)));
            TextView txtTitle = (TextView) this.view.findViewById(R.id.txt_title);
            txtTitle.setText(title);
        }
    }

    private StringCallback keywordListener;
    private NotificationCallback listener;
    /**
     * Holds all five menu rows; each rebuild filters from it, so a row that is hidden and later
     * shown again keeps its view.
     */
    private List<NotificationRow> notificationRows;
    private List<NotificationRow> blankRows;
    /**
     * Index 0 is the filtered menu section and index 1 the blank section, matching the two titles;
     * the section count, size, item and selection methods all read this list.
     */
    private List<List<NotificationRow>> menuSections;
    private CharacterDetailSource profileSource;
    private String[] titles;
    private View searchFooter;
    private View overlay;
    // This is the view instance for menu header
    private CharacterDetailView menuHeaderView;

    /**
     * Keeps the row in the list but collapses it to zero height, so the second section shows its
     * header with no visible row.
     */
    private View hideViewHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * The delete button and the edit field share the selected state, so they always change
     * together.
     */
    private void setSearchSelected(boolean selected) {
        deleteButton().setSelected(selected);
        searchEdit().setSelected(selected);
    }

    /**
     * Needs notificationRows from onCreate and a current character detail from the host. It clears
     * and refills the list, so repeated calls with the same detail give the same sections, and the
     * shared blankRows list with its one row view is appended on every rebuild.
     */
    private void rebuildMenuSections() {
        menuSections.clear();
        CharacterDetail currentDetail = profileSource.getCurrentCharacterDetail();
        {
            // my menu section
            List<NotificationRow> filtered = new ArrayList<NotificationRow>();
            for (NotificationRow i : notificationRows) {
                RightNotificationKind kind = RightNotificationKind.fromLong(i.id);
                // Linkshell and Free Company rows appear only when the character belongs to one; a
                // character in a Free Company but no linkshell gets MyFriend, MyFreeCompany,
                // ChangeCharacter and Logout.
                if (RightNotificationKind.MyLinkshell == kind && !currentDetail.isBelongToLinkshell) {
                    continue;
                } else if (RightNotificationKind.MyFreeCompany == kind && !currentDetail.isBelongToFreeCompany) {
                    continue;
                }
                filtered.add(i);
            }
            menuSections.add(filtered);
        }
        {
            // blank section
            menuSections.add(blankRows);
        }
    }

    /**
     * The order here is the display order; Equipment and Blank get no row in this list.
     */
    private List<NotificationRow> createNotificationRows() {
        List<NotificationRow> rows = new ArrayList<NotificationRow>();
        rows.add(new NotificationRow(RightNotificationKind.MyFriend.id, Utility.getStringByKey("head_My_Friends")));
        rows.add(new NotificationRow(RightNotificationKind.MyLinkshell.id, Utility.getStringByKey("head_My_Linkshell")));
        rows.add(new NotificationRow(RightNotificationKind.MyFreeCompany.id, Utility.getStringByKey("head_My_Free_Company")));
        rows.add(new NotificationRow(RightNotificationKind.ChangeCharacter.id, Utility.getStringByKey("head_Active_Character_Settings")));
        rows.add(new NotificationRow(RightNotificationKind.Logout.id, Utility.getStringByKey("head_Logout")));
        return rows;
    }

    private List<NotificationRow> createBlankRows() {
        List<NotificationRow> rows = new ArrayList<NotificationRow>();
        // Its empty title never shows, because getItemView collapses this row to zero height.
        rows.add(new NotificationRow(RightNotificationKind.Blank.id, ""));
        return rows;
    }

    /**
     * Looked up on each call, and each call registers this fragment again as the name panel
     * listener; getView() must be non-null.
     */
    private CharacterProfileBasicInfoView basicInfoView() {
        CharacterProfileBasicInfoView view = (CharacterProfileBasicInfoView) getView().findViewById(R.id.character_profile_basic_info);
        view.setOnNamePanelClickListener(this);
        return view;
    }

    private CharacterDetailView menuView() {
        return menuHeaderView;
    }

    private void addSearchFooter() {
        getListView().addFooterView(inflateSearchFooter());
    }

    /**
     * searchFooter is assigned first because deleteButton and searchEdit both look up their views
     * inside it.
     */
    private View inflateSearchFooter() {
        searchFooter = View.inflate(getActivity(), R.layout.search_keyword, null);
        deleteButton().setOnClickListener(this);
        searchEdit().addTextChangedListener(this);
        searchEdit().setOnEditorActionListener(this);
        return searchFooter;
    }

    private EditText searchEdit() {
        return (EditText) searchFooter.findViewById(R.id.edt_search);
    }

    private ImageButton deleteButton() {
        return (ImageButton) searchFooter.findViewById(R.id.btn_search_delete);
    }

    /**
     * Requesting focus on the fragment root takes focus from the search field, and the selected
     * state is cleared to match.
     */
    private void hideKeyboardAndUnfocus() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchEdit().getWindowToken(), 0);
        getView().requestFocus();
        setSearchSelected(false);
    }

    @Override
    protected int getSectionSize(int section) {
        return menuSections.get(section).size();
    }

    /**
     * Undoes the overlay and disabled search set in onViewCreated, binds both header views to the
     * host's current character, then rebuilds the sections and refreshes the list.
     */
    @Override
    public void rebuildSections() {
        overlay.setVisibility(View.GONE);
        searchEdit().setEnabled(true);
        String currentLang = PreferencesStore.getCurrentLang(getActivity());
        basicInfoView().bind(getActivity(), profileSource.getCurrentCharacterDetail(), currentLang);
        menuView().bind(getActivity(), profileSource.getCurrentCharacterDetail(), currentLang);
        rebuildMenuSections();
        refresh();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the footer layout does not shift
        // when text appears or is cleared.
        if (s.length() > 0) {
            deleteButton().setVisibility(View.VISIBLE);
        } else {
            deleteButton().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected String getSectionTitle(int section) {
        // titles holds exactly two entries, one per section built in rebuildMenuSections.
        return titles[section];
    }

    /**
     * Reverses rebuildSections: the overlay blocks the list again, and search is disabled after
     * the keyboard is hidden.
     */
    @Override
    public void onSearchDismissed() {
        overlay.setVisibility(View.VISIBLE);
        hideKeyboardAndUnfocus();
        searchEdit().setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected View getItemView(int section, int index) {
        View view;
        // Only the blank row is collapsed; every other row's prebuilt view is returned unchanged.
        if (menuSections.get(section).get(index).id == RightNotificationKind.Blank.id) {
            view = hideViewHeight(menuSections.get(section).get(index).view);
        } else {
            view = menuSections.get(section).get(index).view;
        }
        return view;
    }

    public void clearSearchText() {
        searchEdit().setText("");
    }

    /**
     * The stored id is mapped back through fromLong; every row here is built from an enum id, so
     * the lookup finds a kind.
     */
    @Override
    protected void onItemSelected(int section, int index) {
        long id = menuSections.get(section).get(index).id;
        hideKeyboardAndUnfocus();
        listener.onNotificationSelected(RightNotificationKind.fromLong(id));
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.menu_section_header;
    }

    /**
     * The header is the CharacterDetailView made in onCreate, so it exists before the list asks
     * for it.
     */
    @Override
    protected View createListHeader() {
        return menuView();
    }

    @Override
    protected int getSectionCount() {
        return menuSections.size();
    }

    /**
     * The host must implement NotificationCallback, StringCallback and CharacterDetailSource; if
     * any one is missing, attaching fails with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (NotificationCallback) activity;
        keywordListener = (StringCallback) activity;
        profileSource = (CharacterDetailSource) activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search_delete) {
            searchEdit().setText("");
        } else if (v.getId() == R.id.layout_name_panel) {
            // The name panel belongs to the basic info view, which registers this fragment as its
            // listener in basicInfoView.
            hideKeyboardAndUnfocus(); 
            listener.onNotificationSelected(RightNotificationKind.Equipment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titles = new String[] {Utility.getStringByKey("app_charactermenu"),
            Utility.getStringByKey("character_Search")};

        notificationRows = createNotificationRows();
        blankRows = createBlankRows();
        menuSections = new ArrayList<List<NotificationRow>>();

        menuHeaderView = new CharacterDetailView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_right, container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // On the search IME action, or on the key checked here, the current text, which may be
        // empty, is sent to the host as a character search keyword.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == FragmentActivitya.n) {
            Log2.verbose(TAG, "onEditorAction");
            hideKeyboardAndUnfocus();
            keywordListener.onCharacterSearchCommit(searchEdit().getText().toString());
            handled = true;
        }
        return handled;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setSearchSelected(hasFocus);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets searchFooter, which the searchEdit and deleteButton calls below depend on.
        addSearchFooter();
        super.onViewCreated(view, savedInstanceState);
        // Search stays disabled until rebuildSections enables it.
        searchEdit().setEnabled(false);
        searchEdit().setHint(Utility.getStringByKey("character_Search_text"));
        searchEdit().setOnFocusChangeListener(this);
        deleteButton().setVisibility(View.INVISIBLE);
        // blocks touches on the list until it is enabled again
        overlay = new View(getActivity());
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay is clickable so it consumes taps, and because it is added as the root's last
        // child it is drawn above the list.
        overlay.setClickable(true);
        ((ViewGroup) getView()).addView(overlay);
    }

    private static final String TAG = "RightFragment";
}
