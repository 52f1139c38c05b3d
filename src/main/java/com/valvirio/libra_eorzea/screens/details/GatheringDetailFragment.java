/*
 * Shows the detail screen for one gathering item on top of DetailFragment, with four sections of
 * one row each. rebuildSections creates a GatheringItemDetailFragmentModel for the fragment's key,
 * then inflates and fills the basic info and gathering info views, which getItemView returns
 * unchanged. The DETAIL and COMMENT rows are built new on each request. Taps on those two rows
 * reach the activity through the listeners cast in onAttach.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentActivitya;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.fragments.DetailFragment;
import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.callbacks.NameCallback;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.CachedImageView;
import com.valvirio.libra_eorzea.common.views.ItemIconView;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;
import com.valvirio.libra_eorzea.models.db.gathering.json.GatheringDataGatheringPoint;

public class GatheringDetailFragment extends DetailFragment {
    
    /**
     * Each section index is looked up by ordinal here, and getSectionCount returns the number of
     * constants, four.
     */
    enum Section {
        BASIC_INFO,
        DATA,
        DETAIL,
        COMMENT,
    }
    
    /**
     * Built in rebuildSections; both bind methods read it, so they must run after it is set.
     */
    private GatheringItemDetailFragmentModel model;
    private View basicInfoView;
    private View gatheringInfoView;
    private EquipmentListener itemListener;
    private NameCallback commentListener;
    
    /**
     * Inflates the basic info view and fills it. The icon load uses getActivity() rather than the
     * context passed in. The stain color is applied only when hasColor is true, and the name is
     * tinted with the rarity color.
     */
    private void bindBasicInfo(final Context context) {
        basicInfoView = View.inflate(context, LayoutIds.gathering_detail_basic_info, null);
        
        final ItemIconView iconView = (ItemIconView)basicInfoView.findViewById(ViewIds.item_icon);
        iconView.loadImage(getActivity(), model.getIcon(), CachedImageView.Indicator.LARGE);
        if (model.hasColor()) {
            iconView.setStainColor(model.getColor());
        }
        
        final TextView nameView = (TextView)basicInfoView.findViewById(ViewIds.item_name);
        nameView.setText(model.getItemName());
        nameView.setTextColor(model.getRarityColor());
        
        final TextView categoryView = (TextView)basicInfoView.findViewById(ViewIds.category_name);
        categoryView.setText(model.getItemCategory());
        
        final TextView hiddenView = (TextView)basicInfoView.findViewById(ViewIds.txt_hidden);
        hiddenView.setText(Utility.getStringByKey("db_gathering_item_hidden"));
        // The hidden label is visible only when isHidden() is true; otherwise it gets the
        // same constant other screens use.
        hiddenView.setVisibility(model.isHidden() ? View.VISIBLE : FragmentActivitya.A);
    }
    
    /**
     * Inflates the gathering info view, sets the level header and text, then walks the gathering
     * points three levels deep. Each top point becomes a spot view with its own label, each child
     * adds a middle row, and each grandchild adds an area-and-level row formatted with true.
     * Points below the third level are not shown. Example: one top point with two children of
     * three each gives one spot view holding two middle rows and six leaf rows.
     */
    private void bindGatheringInfo(Context context) {
        gatheringInfoView = View.inflate(context, LayoutIds.gathering_detail_gathering_info, null);
        
        final View levelHeaderView = gatheringInfoView.findViewById(ViewIds.header_gathering_level);
        final TextView levelHeaderTextView = (TextView)levelHeaderView.findViewById(ViewIds.txt_title);
        levelHeaderTextView.setText(Utility.getStringByKey("db_gathering_levelinfo"));
        final TextView gatheringLevelInfo = (TextView)gatheringInfoView.findViewById(ViewIds.txt_gathering_level);
        gatheringLevelInfo.setText(model.getGatheringLevelText());
        final View spotHeaderView = gatheringInfoView.findViewById(ViewIds.header_gathering_spot);
        final TextView spotHeaderTextView = (TextView)spotHeaderView.findViewById(ViewIds.txt_title);
        spotHeaderTextView.setText(Utility.getStringByKey("db_gathering_spot"));
        
        final ViewGroup spotContainer = (ViewGroup)gatheringInfoView.findViewById(ViewIds.layout_gathering_spot_container);
        for (GatheringDataGatheringPoint point : model.getGatheringPoints()) {
            final View spotView = View.inflate(context, LayoutIds.gathering_detail_gathering_spot_info, null);
            final TextView regionView = (TextView)spotView.findViewById(ViewIds.txt_region);
            regionView.setText(model.formatPointLabel(point, false));
            final ViewGroup detailContainer = (ViewGroup)spotView.findViewById(ViewIds.layout_gathering_spot_detail_container);
            for (GatheringDataGatheringPoint midPoint : point.children) {
                final TextView midAreaView = (TextView)View.inflate(context, LayoutIds.gathering_detail_gathering_spot_detail_middle_area, null);
                midAreaView.setText(model.formatPointLabel(midPoint, false));
                detailContainer.addView(midAreaView);
                for (GatheringDataGatheringPoint leafPoint : midPoint.children) {
                    final TextView areaView = (TextView)View.inflate(context, LayoutIds.gathering_detail_gathering_spot_detail_area_and_level, null);
                    areaView.setText(model.formatPointLabel(leafPoint, true));
                    detailContainer.addView(areaView);
                }
            }
            // The spot view is added only after its detail container has been filled.
            spotContainer.addView(spotView);
        }
    }
    
    /**
     * Logs the key, then stores it under "key" in the arguments bundle, which Android keeps when
     * it recreates the fragment.
     */
    public static GatheringDetailFragment newInstance(long key) {
        Log2.verbose("GatheringDetailFragment", "newInstance() key=" + key);
        final GatheringDetailFragment f = new GatheringDetailFragment();
        final Bundle b = new Bundle();
        b.putLong("key", key);
        f.setArguments(b);
        return f;
    }
    
    // ----- overrides ------
    
    @Override protected int getSectionSize(int section) {
        // Each of the four sections has exactly one row; the default branch falls out to return 0.
        switch (Section.values()[section]) {
        case BASIC_INFO:
            return 1;
        case DATA:
            return 1;
        case DETAIL:
            return 1;
        case COMMENT:
            return 1;
        default:
            break;
        }
        return 0;
    }
    
    /**
     * The model comes first because both bind methods read it, and those methods also create the
     * views that getItemView returns.
     */
    @Override protected void rebuildSections() {
        final FragmentActivity context = getActivity();
        model = new GatheringItemDetailFragmentModel(context, getDatabase(), getKeyId());
        bindBasicInfo(context);
        bindGatheringInfo(context);
    }
    
    @Override protected String getTitle() {
        return model.getGatheringTypeName();
    }
    
    /**
     * BASIC_INFO has no section title and falls through to null.
     */
    @Override protected String getSectionTitle(int section) {
        switch (Section.values()[section]) {
        case DATA:
            return Utility.getStringByKey("db_gathering_data");
        case DETAIL:
            return Utility.getStringByKey("db_item_linktxt2");
        case COMMENT:
            return Utility.getStringByKey("msg_common_Other");
        default:
            break;
        }
        return null;
    }
    
    @Override protected View getItemView(int section, int i) {
        switch (Section.values()[section]) {
        case BASIC_INFO:
            return basicInfoView;
        case DATA:
            return gatheringInfoView;
        case DETAIL:
        {
            final SectionResultRow root = new SectionResultRow(getActivity());
            root.setTitle(Utility.getStringByKey("db_item_detail_link"));
            return root;
        }
        case COMMENT:
        {
            final SectionResultRow root = new SectionResultRow(getActivity());
            root.setTitle(Utility.getStringByKey("db_gathering_comment"));
            return root;
        }
        default:
            break;
        }
        return null;
    }
    
    @Override protected View createListHeader() {
        return null;
    }
    
    /**
     * Only DETAIL and COMMENT react: DETAIL passes the model's item id to the item listener, and
     * COMMENT passes the model's path. Taps on BASIC_INFO or DATA do nothing.
     */
    @Override protected void onItemSelected(int section, int i) {
        switch (Section.values()[section]) {
        case DETAIL:
            itemListener.onItemSelected(model.getItemId());
            break;
        case COMMENT:
            commentListener.onCommentSelected(model.getPath());
            break;
        }
    }
    
    @Override protected int getSectionCount() {
        return Section.values().length;
    }
    
    /**
     * The hosting activity must implement both interfaces, or the cast throws ClassCastException
     * at attach time.
     */
    @Override public void onAttach(Activity a) {
        super.onAttach(a);
        itemListener = (EquipmentListener)a;
        commentListener = (NameCallback)a;
    }
}
