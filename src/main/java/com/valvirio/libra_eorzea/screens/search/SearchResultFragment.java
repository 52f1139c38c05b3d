/*
 * Base for every search result list. It reads the search params and breadcrumbs from the fragment
 * arguments, adds the screen's title to the breadcrumb trail once, and fills the shared result
 * layout's header, keyword section, empty-result texts and history line. Click and header
 * listeners are attached only between onResume and onPause. Header button taps go to the hosting
 * activity as a SearchResultHost. Each subclass supplies the title, the list adapter and the row
 * click handling.
 */
package com.valvirio.libra_eorzea.screens.search;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.common.views.SearchResultSectionHeader;

public abstract class SearchResultFragment extends ListFragment
        implements AdapterView.OnItemClickListener, ContentsHeaderView.Listener {
    private SearchParams condition;
    private Breadcrumbs breadcrumbs;
    private SearchResultHost host;

    public abstract String getTitle();

    public SearchParams getCondition() {
        return condition;
    }

    public Breadcrumbs getBreadcrumbs() {
        return breadcrumbs;
    }

    /**
     * The database is held by the application object. This works only while the fragment is
     * attached, because getActivity returns null otherwise.
     */
    public SQLiteDatabase getDatabase() {
        LBRApplication app = (LBRApplication) getActivity().getApplication();
        return app.getDatabase();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The params are read before getTitle is called, because the subclasses' titles are built
        // from getCondition.
        condition = getArguments().getParcelable("search_condition");
        breadcrumbs = getArguments().getParcelable("breadcrumbs");
        // The flag written back into the arguments means a second onAttach with the same arguments
        // does not push the title again. A null title pushes nothing.
        if (getTitle() != null && !getArguments().getBoolean("breadcrumbs_pushed")) {
            breadcrumbs.push(getTitle());
            getArguments().putBoolean("breadcrumbs_pushed", true);
        }
        // This cast, like the subclasses' casts, needs the activity to implement the matching
        // interface, or it throws ClassCastException.
        host = (SearchResultHost) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_search_result, null);
    }

    /**
     * A list backed by a cursor closes its last cursor with the screen.
     */
    @Override
    public void onDestroy() {
        if (getListAdapter() instanceof CursorAdapter) {
            ((CursorAdapter) getListAdapter()).changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Listeners are removed on pause so no clicks or header taps reach this fragment while it
        // is not resumed.
        getHeader().setListener(null);
        getListView().setOnItemClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        getListView().setOnItemClickListener(this);
        getHeader().setListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View v = getView().findViewById(ViewIds.search_result_keyword);
        // The keyword section is shown only when the first keyword is non-empty. All keywords are
        // then joined with spaces, so {"iron","ore"} is shown as "iron ore".
        if (condition.keywords.length > 0 && !"".equals(condition.keywords[0])) {
            v.setVisibility(View.VISIBLE);
            SearchResultSectionHeader h = (SearchResultSectionHeader) v.findViewById(ViewIds.search_result_section_header);
            h.bindKeyword(getActivity(), StringUtil.joinWith(condition.keywords, " "));
        } else {
            v.setVisibility(View.GONE);
        }

        // ヘッダ
        getHeader().setTitle(Utility.getStringByKey("blog_Search_Results"));
        getHeader().setRightButton1Visibility(View.VISIBLE);
        getHeader().setRightButton1ImageResource(DrawableIds.selector_search_option_icon);

        // The second button appears only when the params report at least one sort order. INVISIBLE
        // keeps its space in the header.
        boolean hasSortOrders = getCondition().getAvailableSortOrders(getActivity(), getDatabase()).length > 0;
        getHeader().setRightButton2Visibility(hasSortOrders ? View.VISIBLE : View.INVISIBLE);
        getHeader().setRightButton2ImageResource(DrawableIds.selector_option_icon);

        ((TextView) getView().findViewById(ViewIds.txt_no_result)).setText(Utility.getStringByKey("db_noresult"));
        ((TextView) getView().findViewById(ViewIds.txt_no_result_explain)).setText(Utility.getStringByKey("db_common_note14"));

        // Screens with a null title hide the history line instead of showing the breadcrumb text.
        if (getTitle() != null) {
            setHistoryText(breadcrumbs.toString());
        } else {
            hideHistory();
        }
    }

    @Override
    public void onRightButton1Click(ContentsHeaderView header) {
        host.onHeaderClick(condition);
    }

    @Override
    public void onRightButton2Click(ContentsHeaderView header) {
        host.onOptionClick(condition, breadcrumbs);
    }

    public void setHistoryText(String text) {
        ((TextView) getView().findViewById(ViewIds.txt_search_result_history)).setText(text);
    }

    public void hideHistory() {
        getView().findViewById(ViewIds.layout_search_result_history).setVisibility(View.GONE);
    }

    public ContentsHeaderView getHeader() {
        return (ContentsHeaderView) getView().findViewById(ViewIds.contents_header);
    }
}
