/*
 * Adds a status section above the member list. Section 0 holds one row, which shows the error,
 * empty or loading placeholder or else the subclass's status view; section 1 holds one row per
 * member. Section indices come from the Section enum's ordinals, so the section count, sizes, item
 * views and titles all follow its declaration order.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.view.View;

public abstract class CharacterListWithStatusFragment extends CharacterListBaseFragment {

    /**
     * Declaration order sets the section index: Status is 0 and Member is 1, so reordering the
     * constants swaps the sections.
     */
    private enum Section {
        Status,
        Member,
    }

    protected abstract String getStatusTitle();


    protected View getStatusView() {
        // Until members is parsed, the status row is the blank loadingView, even if the subclass
        // could build a status view.
        return (members == null) ? loadingView : createStatusView();
    }

    @Override
    protected int getSectionSize(int section) {
        Section type = Section.values()[section];
        int ret = 0;

        switch (type) {
            case Status:
                ret = 1;
                break;

            case Member:
                // Member rows exist only once members is non-null, so createMemberView never
                // reaches its loading branch from this section.
                ret = (members != null) ? members.size() : 0;
                break;

            default:
                break;
        }
        return ret;
    }

    // 共通セクションヘッダをオーバーライドする。
    @Override
    protected String getSectionTitle(int section) {
        // Only the status section gets a title, taken from the subclass; the member section gets
        // null.
        return (Section.Status.ordinal() == section) ? getStatusTitle() : null;
    }

    @Override
    protected View getItemView(int section, int position) {
        Section type = Section.values()[section];
        View ret = null;

        switch (type) {
            case Status:
                ret = (getNetworkErrorView() != null) ? getNetworkErrorView() :
                    (getEmptyView() != null) ? getEmptyView() : getStatusView();
                break;

            case Member:
                ret = createMemberView(position);
                break;

            default:
                break;
        }

        return ret;
    }

    @Override
    protected void onItemSelected(int section, int position) {
        // Taps on the status row are ignored; member rows exist only when members is non-null, so
        // get(position) reads a loaded list.
        if (Section.Member.ordinal() == section) {
            selectListener.onCharacterSelectedByMenu(members.get(position).id);
        }
    }


    @Override
    protected int getSectionCount() {
        return Section.values().length;
    }
}
