/*
 * Shows several sections as one flat ListView. rebuildSections turns the section sizes into a list
 * of (section, item) pairs, one per row. The adapter draws each row with an inline section header
 * shown only on a section's first item, and onScroll keeps a pinned header on top titled by the
 * section of the first visible row. An optional list header shifts list positions by headerOffset.
 * Subclasses supply counts, titles, item views and selection, and call refresh after their data
 * changes.
 */
package com.valvirio.libra_eorzea.common.fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivitya;
import android.support.v4.app.ListFragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.LBRApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedListFragment extends ListFragment {
    /**
     * First visible position and its pixel offset, captured in onPause and restored in onResume.
     */
    private int savedPosition = 0;
    private int savedTop = 0;
    /**
     * Row index to (section index, index within section); totalCount matches its size when no
     * section size is negative.
     */
    private List<Pair<Integer, Integer>> sections = new ArrayList<Pair<Integer, Integer>>();
    private int totalCount;
    /**
     * 1 when createListHeader returned a view, else 0; subtracted from ListView positions to get
     * row indexes.
     */
    private int headerOffset;
    private FrameLayout headerFrame;
    private LayoutInflater inflater;
    private ListView listView;

    private void rebuildSections() {
        // Example: sizes 2 and 1 give (0,0), (0,1), (1,0) and totalCount 3; a section of size 0
        // adds no rows, so its title never appears.
        totalCount = 0;
        sections.clear();
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            int sectionSize = getSectionSize(i);
            for (int j = 0; j < sectionSize; j++) {
                sections.add(new Pair<Integer, Integer>(i, j));
            }
            totalCount += sectionSize;
        }
    }

    protected abstract int getSectionCount();
    protected abstract int getSectionSize(int sectionIndex);
    /**
     * Hook run after a header's title is set, for both the pinned header and a row's inline
     * header, with that header frame to adjust.
     */
    protected void updateSectionHeader(int sectionIndex, View headerView) {
        // do nothing.
    }
    protected abstract String getSectionTitle(int sectionIndex);
    protected abstract View getItemView(int sectionIndex, int itemIndex);
    protected abstract void onItemSelected(int sectionIndex, int itemIndex);
    protected abstract View createListHeader();
    protected abstract int getHeaderLayoutId();

    protected void refresh() {
        // Sections are rebuilt before the adapter is notified so getCount and getView see the new
        // rows.
        rebuildSections();
        adapter.notifyDataSetChanged();
    }

    protected SQLiteDatabase getDatabase() {
        // Needs an attached activity whose application is LBRApplication.
        LBRApplication app = (LBRApplication)getActivity().getApplication();
        return app.getDatabase();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_sectioned_list, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        savedPosition = listView.getFirstVisiblePosition();
        // The top of the first child is negative when it is partly scrolled off, so the exact
        // offset comes back, not just the row.
        savedTop = listView.getChildCount() > 0 ? listView.getChildAt(0).getTop() : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.setSelectionFromTop(savedPosition, savedTop);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilt before setAdapter so the first getCount is right.
        rebuildSections();

        // 前面に固定するヘッダーを生成する
        headerFrame = (FrameLayout)view.findViewById(AppResources.ViewIds.section_header);
        // The pinned header uses the same layout as the inline row headers, so both carry a
        // txt_title view to fill.
        View.inflate(getActivity(), getHeaderLayoutId(), headerFrame);

        listView = getListView();

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        View listHeader = createListHeader();
        if (listHeader != null) {
            // Added before setAdapter and not selectable; it then takes list position 0.
            listView.addHeaderView(listHeader, null, false);
            headerOffset = 1;
        } else {
            headerOffset = 0;
        }
        listView.setAdapter(adapter);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // ListView positions include the list header, e.g. with a header, position 1 is row 0;
            // the header itself and out-of-range positions are ignored.
            int listIndex = i - headerOffset;
            if (listIndex >= 0 && listIndex < sections.size()) {
                Pair<Integer, Integer> index = sections.get(listIndex);
                onItemSelected(index.first, index.second);
            }
        }
    };

    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Pair<Integer, Integer> index = null;
            String title = null;
            int listIndex = firstVisibleItem - headerOffset;
            // When the first visible item is the list header, listIndex is -1 and no title is
            // looked up.
            if (listIndex >= 0 && listIndex < sections.size()) {
                index = sections.get(firstVisibleItem - headerOffset);
                title = getSectionTitle(index.first);
            }
            if (title != null) {
                TextView textView = (TextView)headerFrame.findViewById(AppResources.ViewIds.txt_title);
                textView.setText(title);

                updateSectionHeader(index.first, headerFrame);

                headerFrame.setVisibility(View.VISIBLE);
            } else {
                headerFrame.setVisibility(FragmentActivitya.A);
            }
        }
    };

    private final BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Positions here exclude the list header, which ListView wraps around this adapter.
            return totalCount;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View previous, ViewGroup viewGroup) {
            class ViewHolder {
                FrameLayout sectionHeader;
                FrameLayout content;
            }
            View row;
            ViewHolder holder;
            // A new row inflates its two frames once and keeps them in the tag; a recycled row
            // reuses them.
            if (previous == null) {
                row = inflater.inflate(AppResources.LayoutIds.listrow_sectioned_list, viewGroup, false);
                holder = new ViewHolder();
                holder.sectionHeader = (FrameLayout) row.findViewById(AppResources.ViewIds.section_header);
                holder.content = (FrameLayout)row.findViewById(AppResources.ViewIds.content);
                View.inflate(getActivity(), getHeaderLayoutId(), holder.sectionHeader);
                row.setTag(holder);
            } else {
                row = previous;
                holder = (ViewHolder)row.getTag();
            }
            Pair<Integer, Integer> index = sections.get(i);
            String title = null;
            // Only a section's first item shows the inline header, so the title sits above that
            // section's top row.
            if (index.second == 0) {
                title = getSectionTitle(index.first);
            }
            if (title != null) {
                TextView textView = (TextView)holder.sectionHeader.findViewById(AppResources.ViewIds.txt_title);
                textView.setText(title);

                updateSectionHeader(index.first, holder.sectionHeader);

                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setClickable(true);
            } else {
                holder.sectionHeader.setVisibility(View.GONE);
            }

            View itemView = getItemView(index.first, index.second);
            // getItemView may hand back a view still attached to another row, and addView rejects
            // a view that has a parent, so it is detached first.
            if (itemView.getParent() != null) {
                ((ViewGroup)itemView.getParent()).removeView(itemView);
            }
            holder.content.removeAllViews();
            holder.content.addView(itemView);

            return row;
        }
    };
}
