/*
 * A list row for one member. It inflates listrow_member into itself and exposes setters for the
 * icon, player name, world, post, languages and grand company icon. The post line starts hidden
 * and appears only after setPostName receives a non-empty value.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.content.Context;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.CachedImageView;

import java.util.List;

public class MemberRowView extends RelativeLayout {

	private CachedImageView iconView;
	private TextView playerNameView;
	private TextView worldNameView;
	private TextView postNameView;
	private TextView langView;
	private ImageView gcIconView;

	public MemberRowView(Context context) {
		this(context, null);
	}

	public MemberRowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MemberRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot set to true, the layout's children are added to this RelativeLayout,
		// which lets the findViewById calls below find them.
		inflater.inflate(LayoutIds.listrow_member, this, true);

		iconView = (CachedImageView) findViewById(ViewIds.character_icon);
		playerNameView = (TextView) findViewById(ViewIds.txt_player_name);
		worldNameView = (TextView) findViewById(ViewIds.txt_world_name);
		postNameView = (TextView) findViewById(ViewIds.txt_post_name);
		langView = (TextView) findViewById(ViewIds.txt_lang);
		gcIconView = (ImageView) findViewById(ViewIds.img_gc_icon);
		// The post line is hidden by default, so rows without a post show no empty line.
		postNameView.setVisibility(View.GONE);
	}

	public void loadIcon(Context context, String url) {
		// The icon is made visible before each load because a failed load changes its visibility
		// in the callback.
		iconView.setVisibility(View.VISIBLE);
		iconView.loadImage(context, url, CachedImageView.Indicator.SMALL, new CachedImageView.LoadCallback() {
			@Override
			public void onLoaded(boolean successful) {
				if (!successful) {
					iconView.setVisibility(FragmentActivitya.A);
				}
			}
		});
	}

	public void setGcIcon(Context context, String filename) {
		// Looks up the drawable id by resource name through Utility and shows it.
		gcIconView.setImageResource(Utility.getDrawableId(context, filename));
	}

	public void setLang(List<String> langs) {
		if (langs != null) {
			// Joins the codes with "/" and uppercases them, so ["en", "ja"] becomes "EN/JA". A
			// null list leaves the current text unchanged.
			langView.setText(StringUtil.joinWith(langs, "/").toUpperCase());
		}
	}

	public void setPlayerName(String playerName) {
		playerNameView.setText(playerName);
	}

	public void setPostName(String postName) {
		// A null or empty post leaves the view as it is. It does not hide a post that was shown
		// earlier.
		if (postName == null || postName.isEmpty()) {
			return;
		}
		postNameView.setText(postName);
		postNameView.setVisibility(View.VISIBLE);
	}

	public void setWorldName(String worldName) {
		worldNameView.setText(worldName);
	}

}
