/*
 * Shows the reward list of one treasure box in a piece of instance content as three sections:
 * basic info, the treasure box itself and an optional weekly restriction notice. newInstance packs
 * the box index, content key and reward type into the fragment arguments. rebuildSections reads
 * them back into a TreasureBoxDetailFragmentModel, inflates the fixed views and loads the reward
 * cells. The treasure box section puts the box info view at row 0 and one reward on each following
 * row, and tapping an item reward passes its key to the host activity.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ColorIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.fragments.DetailFragment;
import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.enums.TreasureBoxRewardType;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.CachedImageView;
import com.valvirio.libra_eorzea.common.views.ItemIconView;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.screens.details.TreasureBoxDetailFragmentModel.RewardCell;

import java.util.ArrayList;

public class TreasureBoxDetailFragment extends DetailFragment {

	// ジャンル
	enum Section {
		BASIC_INFO,			// 基本情報
		TREASURE_BOX,		// 宝箱
		WEEK_RESTRICTION,	// 週制限
	};
	
	// 基本情報
	private View basicInfoView;
	
	// 宝箱
	private View treasureBoxView;
	
	// モデル
	private TreasureBoxDetailFragmentModel model;
	
	// ビュー作成用リワードリスト
	private ArrayList<RewardCell> rewards;
	
	// リスナー
	private EquipmentListener listener;
	
	// 通貨リワードセルを作成
	private ItemRowView createCurrencyRewardView(RewardCell cell) {
		// 各データビューの作成
		ItemRowView row = new ItemRowView(getActivity());
		
		row.setItemName(cell.item.UIName);
		
		// Currency rows get a light background and lose the icon cover, accessory and divider,
		// which sets them apart from item rows.
		int col = getActivity().getResources().getColor(ColorIds.bg_light);
		row.setBackgroundColor(col);
		
		row.setIconBackground(getActivity(), 0);
		row.hideIconCover();
		row.hideAccessory();
		row.hideDivider();
		
		// iconView is final so the anonymous load callback can capture it.
		final ItemIconView iconView = row.getItemIconView();
		row.loadIconWithListener(getActivity(), cell.iconPath, new CachedImageView.LoadCallback() {
			@Override
			public void onLoaded(boolean didSuccess) {
				// If the icon fails to load, the icon view is set to GONE rather than left as an
				// empty frame.
				if (!didSuccess) {
					iconView.setVisibility(View.GONE);
				}
			}
		});
		
		return row;
	}
	
	// 基本情報錬成
	private void inflateBasicInfo(Context context) {
		// 基本情報ビューを作成
		basicInfoView = View.inflate(context, LayoutIds.instance_content_detail_basic_info, null);
		
		// 名前設定
		TextView name = (TextView) basicInfoView.findViewById(ViewIds.txt_name);
		name.setText(model.getName());
		
		// 推奨レベルの設定
		TextView level = (TextView) basicInfoView.findViewById(ViewIds.txt_level);
		level.setText(model.getRecommendedLevelText());
	}
	
	// 宝箱情報錬成
	private void inflateTreasureBoxInfo(Context context) {
		// 宝箱情報ビューを作成
		treasureBoxView = View.inflate(context, LayoutIds.treasure_box_detail_treasure_box_info, null);
		// Coordinates apply only to the ExtraReward type. For any other type the view is still
		// inflated but set to GONE, so row 0 of the section still exists yet takes no space.
		if (TreasureBoxRewardType.ExtraReward == getRewardType()) {
			// 座標ラベル表示
			TextView coordinateLabelView = (TextView) treasureBoxView.findViewById(ViewIds.txt_coordinate_label);
			coordinateLabelView.setText(Utility.getStringByKey("db_content_map_coordinate"));
			
			// 座標の表示
			TextView coordinateView = (TextView) treasureBoxView.findViewById(ViewIds.txt_coordinate_value);
			coordinateView.setText(model.getCoordinatesText());
		} else {
			treasureBoxView.setVisibility(View.GONE);
		}
	}
	
	// 各データ行を作成
	private View createRewardRowView(int row) {
		// セルデータの取り出し
		RewardCell cell = rewards.get(row);
		
		ItemRowView view = null;
		
		// カテゴリ
		switch (cell.kind) {
		case Item:
		{
			// 各データビューの作成
			ItemRowView dataCell = new ItemRowView(getActivity());
			
			dataCell.setItemName(cell.item.UIName);
			// The item and equip level summary appears only for equipment or bait.
			if (cell.isEquipmentOrBait()) {
				String itemLevelTxt = Utility.getStringByKey("db_item_itemlevel");
				String equipLevelTxt = Utility.getStringByKey("db_item_soubilevel");
				// With Level 90 and EquipLevel 50 this reads the item level label, 90, " / ", the
				// equip level label, 50.
				String summary = itemLevelTxt + cell.item.Level + " / " + equipLevelTxt + cell.item.EquipLevel;
				dataCell.setSummary(summary);				
			}
			
			dataCell.loadIcon(getActivity(), cell.item.Icon);
			
			view = dataCell;
			break;
		}
		case Currency:
		{
			ItemRowView dataCell = createCurrencyRewardView(cell);
			view = dataCell;
			break;
		}
		// Any other reward kind yields no view.
		default:
			view = null;
			break;
		}
		
		return view;
	}

	public static TreasureBoxDetailFragment newInstance(int treasureBoxIndex, long instanceContentKey, TreasureBoxRewardType rewardType) {
		Log2.verbose("TreasureBoxDetailFragment", "newInstance() treasureBox=" + treasureBoxIndex + " instanceContent=" + instanceContentKey + " type=" + rewardType);

		TreasureBoxDetailFragment f = new TreasureBoxDetailFragment();
		Bundle args = new Bundle();
		args.putInt("treasure_index", treasureBoxIndex);
		args.putLong("instance_content_key", instanceContentKey);
		// The enum is stored as its ordinal because Bundle has no enum slot; getRewardType maps it
		// back through values().
		args.putInt("reward_type", rewardType.ordinal());
		f.setArguments(args);

		return f;
	}

	@Override
	protected View createListHeader() {
		return null;
	}

	@Override
	protected int getSectionCount() {
		return Section.values().length;
	}
	
	protected int getTreasureIndex() {
		return getArguments().getInt("treasure_index");
	}

	protected long getInstanceContentKey() {
		return getArguments().getLong("instance_content_key");
	}

	protected TreasureBoxRewardType getRewardType() {
		int index = getArguments().getInt("reward_type");
		return TreasureBoxRewardType.values()[index];
	}
	
	// 報酬リストを読み込む
	private void loadRewards() {
		// 読み込み
		rewards = model.buildRewardCells();
	}
	
	@Override
	protected int getSectionSize(int sectionIndex) {
		Section section = Section.values()[sectionIndex];
		int size = 1;
		switch (section) {
		case BASIC_INFO:
			size = 1;
			break;
		// One extra row holds the box info view at row 0, so 3 rewards give 4 rows.
		case TREASURE_BOX:
		{
			// アイテム数＋宝箱情報の分
			size = rewards.size() + 1;
			break;
		}
		case WEEK_RESTRICTION:
		{
			// Without a weekly restriction the section has zero rows.
			if (model.hasWeekRestriction()) {
				size = 1;
			} else {
				size = 0;
			}
			break;
		}
		default:
			size = 0;
			break;
		}
		return size;
	}

	@Override
	protected void rebuildSections() {
		Log2.verbose("TreasureBoxDetailFragment", "initialize()");
		// イニシャライズ
		FragmentActivity c = getActivity();
		// The model is created before the inflate steps because they read from it, and loadRewards
		// must run before getSectionSize reads rewards.size().
		model = new TreasureBoxDetailFragmentModel(c, getDatabase(), getTreasureIndex(), getInstanceContentKey(), getRewardType());
		inflateBasicInfo(c);
		inflateTreasureBoxInfo(c);
		// アイテムリストの読み込み
		loadRewards();
	}

	@Override
	protected String getTitle() {
		TreasureBoxRewardType rewardType = getRewardType();
		String title;
		// All six defeat reward types share one title and ExtraReward has its own; any other type
		// gets an empty string.
		switch (rewardType) {
	    case DefeatReward1:
		case DefeatReward2:			
		case DefeatReward3:			
		case DefeatReward4:			
		case DefeatReward5:			
		case DefeatReward6:			
			title = Utility.getStringByKey("db_subjugation_reward_01");
			break;
		case ExtraReward:
			title = Utility.getStringByKey("db_other_compensation");
			break;
		default:
			title = "";
			break;
		}
		return title;
	}

	@Override
	protected String getSectionTitle(int sectionIndex) {
		String title = null;
		Section section = Section.values()[sectionIndex];
		// Only the treasure box section has a title; the others return null.
		if (Section.TREASURE_BOX == section) {
			title = model.getTreasureListText();
		}
		return title;
	}

	@Override
	protected View getItemView(int sectionIndex, int rowIndex) {
		Section section = Section.values()[sectionIndex];

		View view = null;
		switch (section) {
		case BASIC_INFO:
			view = basicInfoView;
			break;
		case TREASURE_BOX:
			// 先頭は宝箱情報
			view = rowIndex == 0 ? treasureBoxView : createRewardRowView(rowIndex - 1);
			break;
		case WEEK_RESTRICTION:
			{
				// The restriction notice is inflated anew on every call.
				view = View.inflate(getActivity(), LayoutIds.treasure_box_detail_restriction_text, null);
				TextView messageView = (TextView) view.findViewById(ViewIds.txt_message);
				messageView.setText(Utility.getStringByKey("db_content_treasure_week"));
			}
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	protected void onItemSelected(int sectionIndex, int rowIndex) {
		Section section = Section.values()[sectionIndex];
		switch (section) {
		case BASIC_INFO:
		case WEEK_RESTRICTION:
			//nothing todo.
			break;
		case TREASURE_BOX:
			// 0は宝箱の為処理する必要無し
			if (rowIndex > 0) {
				// Uses the same n - 1 offset as getItemView. Only Item cells notify the listener,
				// so taps on currency rewards do nothing.
				RewardCell cell = rewards.get(rowIndex - 1);
				switch (cell.kind) {
				case Item:
					listener.onItemSelected(cell.item.Key);
					break;
				default:
					break;
				}
			}
			break;
		default:
			break;
		}
		
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException if the host activity does not implement EquipmentListener.
		listener = (EquipmentListener) activity;
	}
}
