/*
 * Shows a crafting recipe as a sectioned detail list: basic info, materials, craft data, an
 * item-detail link and a comment link. rebuildSections builds a RecipeDetailModel from the
 * database and the fragment's key, inflates the fixed views and loads the crystal and material
 * lists. The DetailFragment callbacks getSectionSize, getItemView and onItemSelected then read
 * that shared state. The material section joins two lists into one row sequence, crystals with
 * their header first and then materials with theirs, and rowAt maps a row back to its list and
 * index. Clicks reach the host activity through the two listeners captured in onAttach.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;
import com.valvirio.libra_eorzea.models.db.recipe.json.RecipeDataKeyNum;

import java.util.ArrayList;

public class RecipeDetailFragment extends DetailFragment {
	/**
	 * Declaration order fixes the on-screen section order, because every section callback maps its
	 * index through Section.values().
	 */
	enum Section {
		BASIC_INFO,
		MATERIAL,
		DATA,
		DETAIL,
		COMMENT,
	}
	
	// 材料
	private enum MaterialType {
		Crystal,
		Material,
	}
	
	// 行タイプ
	private enum RowType {
		Header,
		Row,
	}
	
	// 基本情報ビュー
	private View basicInfoView;
	
	// 水晶ヘッダービュー
	private View crystalHeaderView;
	
	// 素材ヘッダービュー
	private View materialHeaderView;
	
	// クラフトデータビュー
	private View craftDataView;
	
	// 材料
	private ArrayList<RecipeDataKeyNum> materialItems;

	// 水晶
	private ArrayList<RecipeDataKeyNum> crystalItems;
	
	// モデル
	RecipeDetailModel model;
	
	// リスナー
	private EquipmentListener itemLinkListener;
	/**
	 * Both listeners are the host activity itself, cast in onAttach, and stay null until that has
	 * run.
	 */
	private NameCallback commentListener;
	
	// 基本情報を描画する
	private void inflateBasicInfo(Context context) {
		// 基本情報
		basicInfoView = View.inflate(context, LayoutIds.recipe_detail_basic_info, null);
		
		ItemIconView iconView = (ItemIconView) basicInfoView.findViewById(ViewIds.item_icon);
		iconView.loadImage(getActivity(), model.getIconName(), CachedImageView.Indicator.LARGE);
		if (model.hasColor()) {
			iconView.setStainColor(model.getColor());
		}
		
		TextView nameView = (TextView) basicInfoView.findViewById(ViewIds.recipebook_name);
		Log2.verbose("RecipeDetailFragment", model.getRecipeBookName());
		// The recipe book line is shown only for a non-empty name and is set to GONE otherwise, so
		// it leaves no blank gap in the layout.
		if (!"".equals(model.getRecipeBookName())) {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(model.getRecipeBookName());
		} else {
			nameView.setVisibility(View.GONE);
		}
		
		TextView itemNameView = (TextView) basicInfoView.findViewById(ViewIds.item_name);
		itemNameView.setText(model.getItemName());
		itemNameView.setTextColor(model.getRarityColor());

		TextView categoryView = (TextView) basicInfoView.findViewById(ViewIds.category_name);
		categoryView.setText(model.getCategoryName());
	}
	
	// 水晶のヘッダーを描画
	private void inflateCrystalHeader(Context context) {
		crystalHeaderView = View.inflate(context, LayoutIds.common_detail_simple_header, null);
		TextView headerTextView = (TextView) crystalHeaderView.findViewById(ViewIds.txt_title);
		headerTextView.setText(Utility.getStringByKey("mycharacter_Crystals"));
	}
	
	// 該当素材セクション内の行で表示するビューを返す
	private View viewForRowInMaterialSection(int row) {
		Log2.verbose("RecipeDetailFragment", "viewForRowInMaterialSection row:" + row);
		// Header rows return the header views inflated once in rebuildSections, so the same
		// instance comes back on every call, while item rows are built anew each time.
		MaterialRow rowData = rowAt(row);
		if (RowType.Header == rowData.rowType) {
			if (MaterialType.Crystal == rowData.type) {
				return crystalHeaderView;
			} else {
				return materialHeaderView;
			}
		} else {
			if (MaterialType.Crystal == rowData.type) {
				return createCrystalItemView(rowData.index);
			} else {
				return createMaterialItemView(rowData.index);
			}
		}
	}
	
	// 素材・道具のヘッダーを描画
	private void inflateMaterialHeader(Context context) {
		materialHeaderView = View.inflate(context, LayoutIds.common_detail_simple_header, null);
		TextView headerTextView = (TextView) materialHeaderView.findViewById(ViewIds.txt_title);
		headerTextView.setText(Utility.getStringByKey("db_craft_materials"));
	}
	
	// 該当素材セクション内の行が選択された
	private void onMaterialRowClick(int row) {
		MaterialRow rowData = rowAt(row);
		// Header rows ignore taps; only item rows pass the item's Key to the host activity.
		if (RowType.Row != rowData.rowType) {
			return;
		}
		if (MaterialType.Crystal == rowData.type) {
			RecipeDataKeyNum data = crystalItems.get(rowData.index);
			itemLinkListener.onItemSelected(data.Key);
		} else {
			RecipeDataKeyNum data = materialItems.get(rowData.index);
			itemLinkListener.onItemSelected(data.Key);
		}
	}
	
	// クラフトデータ
	private void inflateCraftData(Context context) {
		// Each title and value pair fills one labelled row of the craft data layout, with titles
		// from localized string keys and values from text the model has already formatted.
		craftDataView = View.inflate(context, LayoutIds.recipe_detail_craft_data, null);
		
		// 必要錬術Lv.
		TextView levelTitleView = (TextView) craftDataView.findViewById(ViewIds.txt_level_title);
		levelTitleView.setText(Utility.getStringByKey("db_craft_lv"));
		TextView levelContentView = (TextView) craftDataView.findViewById(ViewIds.txt_level_contents);
		levelContentView.setText(model.getLevelText());
		
		// 完成工程数
		TextView progressTitleView = (TextView) craftDataView.findViewById(ViewIds.txt_craft_num_title);
		progressTitleView.setText(Utility.getStringByKey("db_craft_complete"));
		TextView progressContentView = (TextView) craftDataView.findViewById(ViewIds.txt_craft_num_contents);
		progressContentView.setText(model.getProgressText());
		
		// 作業難度
		TextView workMaxTitleView = (TextView) craftDataView.findViewById(ViewIds.txt_work_max_title);
		workMaxTitleView.setText(Utility.getStringByKey("db_craft_difficulty"));
		TextView workMaxContentView = (TextView) craftDataView.findViewById(ViewIds.txt_work_max_contents);
		workMaxContentView.setText(model.getWorkMaxText());
		
		// 耐久力
		TextView materialPointTitleView = (TextView) craftDataView.findViewById(ViewIds.txt_material_point_title);
		materialPointTitleView.setText(Utility.getStringByKey("db_craft_durability"));
		TextView materialPointContentView = (TextView) craftDataView.findViewById(ViewIds.txt_material_point_contents);
		materialPointContentView.setText(model.getMaterialPointText());
		
		// 最大品質
		TextView qualityMaxTitleView = (TextView) craftDataView.findViewById(ViewIds.txt_quality_max_title);
		qualityMaxTitleView.setText(Utility.getStringByKey("db_craft_maxquality"));
		TextView qualityMaxContentView = (TextView) craftDataView.findViewById(ViewIds.txt_quality_max_contents);
		qualityMaxContentView.setText(model.getQualityMaxText());
		
		// コンディション
		TextView conditionsTitleView = (TextView) craftDataView.findViewById(ViewIds.txt_conditions_title);
		conditionsTitleView.setText(Utility.getStringByKey("db_craft_conditions"));
		TextView conditionsView = (TextView) craftDataView.findViewById(ViewIds.txt_conditions_contents);
		conditionsView.setText(model.getConditionsText());
	}
	
	// 水晶の行を作成
	private View createCrystalItemView(int row) {
		ItemRowView view = null;

		// An index outside the crystal list yields null instead of a view.
		if ( (row >= 0) && (row < crystalItems.size())) {
			RecipeDataKeyNum item = crystalItems.get(row);

			view = new ItemRowView(getActivity());

			// The label is the name followed by the count in parentheses, so Name "X" with Num 3
			// becomes "X(3)".
			String fmt = String.format("%s(%d)", item.Name, item.Num);
			view.setItemName(fmt);
			view.loadIcon(getActivity(), item.icon);
		}

		return view;
	}

	// 素材の行を作成
	private View createMaterialItemView(int row) {
		ItemRowView view = null;
		
		// Same bounds rule as the crystal rows: an out-of-range index returns null.
		if ( (row >= 0) && (row < materialItems.size())) {
			RecipeDataKeyNum item = materialItems.get(row);
			
			view = new ItemRowView(getActivity());
			
			String fmt = String.format("%s(%d)", item.Name, item.Num);
			view.setItemName(fmt);
			view.loadIcon(getActivity(), item.icon);
		}
		
		return view;
	}
	
	// 材料行として何のデータが含まれるか調べる
	private MaterialRow rowAt(int row) {
		// With crystals present, row 0 is the crystal header, rows 1 to c are crystals, row c+1 is
		// the material header and the rest are materials. With 2 crystals and 3 materials, rows
		// 1-2 map to crystal index 0-1, row 3 is the material header and rows 4-6 map to material
		// index 0-2 (row minus 4).
		if (crystalItems.size() > 0) {		// 水晶タイトルがある場合
			if (row == 0) {
				return new MaterialRow(MaterialType.Crystal, RowType.Header, 0);
			} else if (row < crystalItems.size() + 1) {
				return new MaterialRow(MaterialType.Crystal, RowType.Row, row - 1);
			} else if (row == crystalItems.size() + 1) {		// 素材タイトルがある場合
				return new MaterialRow(MaterialType.Material, RowType.Header, 0);
			} else {
				return new MaterialRow(MaterialType.Material, RowType.Row, row - (crystalItems.size() + 2));
			}
		} else {	// 無い場合（素材タイトルのみ）
			if (row == 0) {		// 素材タイトルがある場合
				return new MaterialRow(MaterialType.Material, RowType.Header, 0);
			} else {
				return new MaterialRow(MaterialType.Material, RowType.Row, row - 1);
			}
			
		}
	}
	
	// 材料のロード
	private void loadMaterials() {
		// Must run before section sizes are asked for, since numberOfMaterialRows and rowAt read
		// both lists.
		materialItems = model.getIngredients();
		crystalItems = model.getCrystals();
	}
	
	// 素材行のアイテム数
	private int numberOfMaterialRows() {
		int numOfRows = 0;
		// Each non-empty list adds its items plus one header row and an empty list adds nothing,
		// so 3 materials and 2 crystals give (3 + 1) + (2 + 1) = 7 rows, and two empty lists give
		// 0.
		if (materialItems.size() > 0) {		// 素材タイトルの有無
			numOfRows += materialItems.size() + 1;
		}
		
		if (crystalItems.size() > 0) {		// 水晶タイトルの有無
			numOfRows += crystalItems.size() + 1;
		}
		
		Log2.verbose("RecipeDetailFragment", "numberOfRowsInMaterialSection numOfRows:" + numOfRows);
		return numOfRows;
	}
	
	// 詳細リンクビューを生成
	private View createDetailLinkView() {
		SectionResultRow view = new SectionResultRow(getActivity());
		view.setTitle(Utility.getStringByKey("db_item_detail_link"));
		return view;
	}

	public static RecipeDetailFragment newInstance(long key) {
		Log2.verbose("RecipeDetailFragment", "newInstance() key=" + key);

		// The key travels in the arguments Bundle, which the framework keeps when it recreates the
		// fragment, rather than in a constructor parameter.
		RecipeDetailFragment f = new RecipeDetailFragment();
		Bundle args = new Bundle();
		args.putLong("key", key);
		f.setArguments(args);

		return f;
	}

	@Override
	protected View createListHeader() {
		// There is no list header; the basic info view is the single row of the first section
		// instead.
		return null;
	}

	@Override
	protected int getSectionCount() {
		return Section.values().length;
	}
	
	@Override
	protected int getSectionSize(int sectionIndex) {
		// Every section except MATERIAL holds exactly one row. MATERIAL's count comes from the
		// loaded lists, so loadMaterials must already have run.
		int size = 1;
		Section section = Section.values()[sectionIndex];
		switch (section) {
		case COMMENT:
		case DATA:
		case DETAIL:
			// fall through
		case BASIC_INFO:
			size = 1;
			break;
		case MATERIAL:
			size = numberOfMaterialRows();
			break;
		default:
			size = 0;
			break;
		}
		return size;
	}

	@Override
	protected void rebuildSections() {
		FragmentActivity c = getActivity();
		// The model is built first because every inflate step below reads from it. The basic info,
		// headers and craft data views are inflated here once and reused by getItemView.
		model = new RecipeDetailModel(c, getDatabase(), getKeyId());
		inflateBasicInfo(c);
		inflateCrystalHeader(c);
		inflateMaterialHeader(c);
		inflateCraftData(c);
		loadMaterials();
	}

	@Override
	protected String getTitle() {
		// Relies on rebuildSections having created the model.
		return model.getSourceName();
	}

	@Override
	protected String getSectionTitle(int sectionIndex) {
		Section section = Section.values()[sectionIndex];
		// BASIC_INFO is given no section title, so it returns null.
		String sectionTitle = null;
		switch (section) {
		case MATERIAL:
			sectionTitle = Utility.getStringByKey("db_craft_materials2");
			break;
		case DATA:
			sectionTitle = Utility.getStringByKey("db_craftdata");
			break;
		case DETAIL:
			sectionTitle = Utility.getStringByKey("db_item_linktxt");
			break;
		case COMMENT:
			sectionTitle = Utility.getStringByKey("msg_common_Other");
			break;
		case BASIC_INFO:									
			// fall through
		default:
			break;
		}
		return sectionTitle;
	}

	@Override
	protected View getItemView(int sectionIndex, int rowIndex) {
		Section section = Section.values()[sectionIndex];
		// The detail and comment rows are new views on every call, whereas basic info, craft data
		// and the material headers are cached instances.
		View view = null;
		switch (section) {
		case BASIC_INFO:
			view = basicInfoView;
			break;
		case MATERIAL:
			view = viewForRowInMaterialSection(rowIndex);
			break;
		case DATA:
			view = craftDataView;
			break;
		case DETAIL:
			view = createDetailLinkView();
			break;
		case COMMENT:
			SectionResultRow sectionRow = new SectionResultRow(getActivity());
			sectionRow.setTitle(Utility.getStringByKey("db_recipe_comment"));
			view = sectionRow;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	protected void onItemSelected(int sectionIndex, int rowIndex) {
		Log2.verbose("RecipeDetailFragment", "onClickRowInSection:,section:" + sectionIndex + ",row:" + rowIndex);
		
		Section section = Section.values()[sectionIndex];
		switch (section) {
		case BASIC_INFO:
			// fall through
		case DATA:
			// nothing to do
			break;
		case MATERIAL:
			onMaterialRowClick(rowIndex);
			break;
		case DETAIL:
			// The DETAIL row opens the crafted item by its id, while COMMENT passes the model's
			// path to the comment listener.
			itemLinkListener.onItemSelected(model.getItemId());
			break;
		case COMMENT:
			commentListener.onCommentSelected(model.getPath());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException if the host activity does not implement
		// EquipmentListener and NameCallback.
		itemLinkListener = (EquipmentListener) activity;
		commentListener = (NameCallback) activity;
	}

	// 材料行の構造体
	private class MaterialRow {
		// 材料行の種別
		MaterialType type;
		
		// 行種別タイプ（ヘッダー・行）
		RowType rowType;
		
		// インデックス
		int index;
		
		/**
		 * For item rows, index is the position inside crystalItems or materialItems; header rows
		 * always carry 0.
		 */
		MaterialRow(MaterialType _type, RowType _rowType, int _index) {
			type = _type;
			rowType = _rowType;
			index = _index;
		}
	}
}
