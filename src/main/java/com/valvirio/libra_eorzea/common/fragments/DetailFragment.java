/*
 * Base for detail screens built on SectionedListFragment: it swaps in the detail layout, fills the
 * ContentsHeaderView at the top with either a player and world name or a title, and uses the main
 * section header layout for every section. Subclasses give the title and their own
 * rebuildSections, read the entry key through getKeyId, and may override hasPlayerInfo together
 * with getPlayerName and getWorldName to show player details instead of the title.
 */
package com.valvirio.libra_eorzea.common.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;

public abstract class DetailFragment extends SectionedListFragment {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // rebuildSections runs on attach, before onCreateView, so no view of this fragment exists yet
        // when it is called.
        rebuildSections();
    }

    private ContentsHeaderView headerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout replaces the parent's, so it must also hold the section_header frame and the
        // list that SectionedListFragment.onViewCreated looks up, besides contents_header.
        return inflater.inflate(AppResources.LayoutIds.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = (ContentsHeaderView)view.findViewById(AppResources.ViewIds.contents_header);
        if (hasPlayerInfo()) {
            headerView.setPlayerName(getPlayerName());
            headerView.setWorldName(getWorldName());
        } else {
            headerView.setTitle(getTitle());
        }
    }


    @Override
    protected int getHeaderLayoutId() {
        return AppResources.LayoutIds.main_section_header;
    }

    /**
     * True only when itemIndex equals five rows per section entry, e.g. sectionSize 2 gives true
     * at itemIndex 10.
     */
    protected boolean isSectionEnd(int itemIndex, int sectionSize) {
        int itemCount = 5;
        return sectionSize * itemCount == itemIndex;
    }

    // Caps itemIndex at sectionSize * 5 and adds one when the cap was applied.
    protected int computeVisibleRowCount(int itemIndex, int sectionSize) {
        int itemCount = 5;
        int index = itemIndex;
        if (itemIndex > sectionSize * itemCount) {
            index = sectionSize * itemCount;
        }
        // Example: sectionSize 2 and itemIndex 12 cap to 10, then become 11; itemIndex 7 stays 7.
        if (itemIndex > index) {
            index += 1;
        }
        return index;
    }

    protected boolean hasPlayerInfo() {
        return false;
    }

    protected String getPlayerName() {
        return null;
    }

    protected String getWorldName() {
        return null;
    }

    protected abstract String getTitle();
    protected abstract void rebuildSections();

    protected long getKeyId() {
        // Returns 0 when the arguments hold no key entry.
        return getArguments().getLong("key");
    }
}
