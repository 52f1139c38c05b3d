/*
 * Drives the left-hand menu as a list with a single section: a fixed set of notification rows
 * built once in onCreate, plus a keyword field that belongs to the fragment's own layout. Tapping
 * a row hides the keyboard and reports the row's kind to the host's LeftNotificationCallback. A
 * search action in the field splits the text into keywords and opens a search through the host's
 * SearchNavigator with a new Breadcrumbs. The host activity must implement both interfaces. The
 * field lookups need the fragment's view to exist, so the panel and search methods work only
 * between onViewCreated and the destruction of the view.
 */
package com.valvirio.libra_eorzea.screens.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.common.fragments.SectionedListFragment;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The left menu: a keyword box above one row per notification the activity handles. The box is
 * enabled only while the panel is shown.
 */
public class LeftFragment extends SectionedListFragment implements TextView.OnEditorActionListener {

    /**
     * Implemented by the host activity, which receives the kind of the row that was tapped.
     */
    public interface LeftNotificationCallback {
        public void onNotificationSelected(LeftNotificationKind kind);
    }

    public enum LeftNotificationKind {
        /**
         * The constant order here does not set the menu order; createNotificationRows does.
         */
        DataUpdate, ChaceClear, LangChange, About, Terms, SecurityToken, WebSite, MogStation, SqexApp,
    }

    private class NotificationRow {

        LeftNotificationKind kind;
        View view;

        /**
         * The view is inflated once, when the row is constructed, with a fixed height taken from a
         * dimension resource. Because this uses getActivity and getResources, rows can only be
         * built while the fragment is attached.
         */
        NotificationRow(LeftNotificationKind kind, String title) {
            this.kind = kind;
            this.view = View.inflate(getActivity(), R.layout.listrow_left, null);
            this.view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.listrow_left_height)));
            TextView txtTitle = (TextView) this.view.findViewById(R.id.txt_title_left);
            txtTitle.setText(title);
        }
    }

    private LeftNotificationCallback listener;
    private SearchNavigator searchListener;
    private List<NotificationRow> notificationRows;

    /**
     * The order of the adds is the menu order, and a row's position in this list is the index used
     * by getItemView and onItemSelected.
     */
    private List<NotificationRow> createNotificationRows() {
        List<NotificationRow> rows = new ArrayList<NotificationRow>();
        rows.add(new NotificationRow(LeftNotificationKind.DataUpdate, Utility.getStringByKey("head_Data_Update")));
        rows.add(new NotificationRow(LeftNotificationKind.ChaceClear, Utility.getStringByKey("head_Cache_Clear")));
        rows.add(new NotificationRow(LeftNotificationKind.LangChange, Utility.getStringByKey("app_selectlang")));
        rows.add(new NotificationRow(LeftNotificationKind.About, Utility.getStringByKey("app_aboutapps")));
        rows.add(new NotificationRow(LeftNotificationKind.Terms, Utility.getStringByKey("app_aboutlegal")));
        rows.add(new NotificationRow(LeftNotificationKind.SecurityToken, Utility.getStringByKey("head_Security_Token")));
        rows.add(new NotificationRow(LeftNotificationKind.WebSite, Utility.getStringByKey("app_officialsite")));
        rows.add(new NotificationRow(LeftNotificationKind.MogStation, Utility.getStringByKey("head_Shop")));
        rows.add(new NotificationRow(LeftNotificationKind.SqexApp, Utility.getStringByKey("head_Other_Apps")));
        return rows;
    }

    /**
     * Looked up on every call. getView returns null before onCreateView or after the view is
     * destroyed, which would throw here.
     */
    private EditText searchEdit() {
        return (EditText) getView().findViewById(R.id.edt_search_left);
    }

    /**
     * The keyboard is hidden through the field's window token. Requesting focus on the root view
     * then takes focus away from the field.
     */
    private void hideKeyboardAndUnfocus() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchEdit().getWindowToken(), 0);
        getView().requestFocus();
    }

    public void onPanelShown() {
        searchEdit().setEnabled(true);
    }

    /**
     * The keyboard is hidden before the field is disabled.
     */
    public void onPanelHidden() {
        hideKeyboardAndUnfocus();
        searchEdit().setEnabled(false);
    }

    public void clearSearchText() {
        searchEdit().setText("");
    }

    @Override
    protected int getSectionCount() {
        return 1;
    }

    @Override
    protected int getSectionSize(int section) {
        // With one section, index is the row's position in notificationRows.
        return notificationRows.size();
    }

    @Override
    protected String getSectionTitle(int section) {
        return null;
    }

    @Override
    protected View getItemView(int section, int index) {
        // Returns the view built in onCreate rather than a new one.
        return notificationRows.get(index).view;
    }

    @Override
    protected void onItemSelected(int section, int index) {
        hideKeyboardAndUnfocus();
        // The keyboard is hidden first so that it does not stay open over whatever the host shows
        // next.
        listener.onNotificationSelected(notificationRows.get(index).kind);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.menu_section_header;
    }

    @Override
    protected View createListHeader() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement both interfaces.
        listener = (LeftNotificationCallback) activity;
        searchListener = (SearchNavigator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs after onAttach, so getActivity is available to the row
        // constructors.
        notificationRows = createNotificationRows();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_left, container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search action or the Enter key starts a search. For anything else the method
        // returns false, leaving the event to the field's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideKeyboardAndUnfocus();
            SearchParams params = new SearchParams();
            params.keywords = SearchParams.splitBySpace(searchEdit().getText().toString());
            // The new search carries only keywords, with an empty Breadcrumbs and true as the last
            // argument.
            searchListener.openWithStack(params, new Breadcrumbs(), true);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Search starts disabled, and onPanelShown enables it.
        searchEdit().setEnabled(false);
        // The hint is a localized string looked up by key.
        searchEdit().setHint(Utility.getStringByKey("msg_common_Search"));
        searchEdit().setOnEditorActionListener(this);
    }
}
