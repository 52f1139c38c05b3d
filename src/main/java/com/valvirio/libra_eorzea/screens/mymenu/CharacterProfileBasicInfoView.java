/*
 * The top block of a character profile. It inflates its own layout, and bind fills in the
 * portrait, player and world names, class or job icon, level and class or job name image from a
 * CharacterDetail. The portrait loads asynchronously through CachedImageView, and its visibility
 * is changed again if the load fails. Class and job images are resolved from resource names
 * through Utility.getDrawableId, and the name image is chosen by locale. Taps on the name panel go
 * to the listener passed to setOnNamePanelClickListener.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.content.Context;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.CachedImageView;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;

public class CharacterProfileBasicInfoView extends LinearLayout {

    private CachedImageView portraitView;
    private TextView playerNameView;
    private TextView worldNameView;
    private TextView levelView;
    private ImageView classJobIconView;
    private ImageView classJobNameView;
    private View namePanel;

    public CharacterProfileBasicInfoView(Context context) {
        this(context, null);
    }

    public CharacterProfileBasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutIds.character_profile_basic_info, this, true);
        // Orientation is fixed in code after the attributes are applied, so any orientation given
        // in XML attributes is overridden.
        setOrientation(LinearLayout.VERTICAL);

        portraitView = (CachedImageView) findViewById(AppResources.ViewIds.character_icon);
        playerNameView = (TextView) findViewById(AppResources.ViewIds.txt_player_name);
        worldNameView = (TextView) findViewById(AppResources.ViewIds.txt_world_name);
        classJobIconView = (ImageView) findViewById(AppResources.ViewIds.img_class_job_icon);
        levelView = (TextView) findViewById(AppResources.ViewIds.txt_level);
        classJobNameView = (ImageView) findViewById(AppResources.ViewIds.img_class_job_name);
        namePanel = (View) findViewById(AppResources.ViewIds.layout_name_panel);
        namePanel.setClickable(true);
    }

    private void loadPortrait(Context context, String url) {
        // The portrait is made visible before each load, so a view hidden after an earlier failed
        // load shows again for a new URL.
        portraitView.setVisibility(View.VISIBLE);
        portraitView.loadImage(context, url, CachedImageView.Indicator.SMALL, new CachedImageView.LoadCallback() {
            @Override
            public void onLoaded(boolean success) {
                if (!success) {
                    portraitView.setVisibility(FragmentActivitya.A);
                }
            }
        });
    }

    private void setClassJobIcon(Context context, String imageName) {
        // The drawable name from CharacterDetail is turned into a resource id before it is set.
        classJobIconView.setImageResource(Utility.getDrawableId(context, imageName));
    }

    private void setClassJobName(Context context, String imageName) {
        classJobNameView.setImageResource(Utility.getDrawableId(context, imageName));
    }

    private void setLevel(long level) {
        // The localized label comes first: if the label reads "Level" and the level is 50, the
        // text is "Level 50".
        levelView.setText(String.format("%s %d", Utility.getStringByKey("mycharacter_Level"), level));
    }

    private void setPlayerName(String name) {
        playerNameView.setText(name);
    }

    private void setWorldName(String worldName) {
        worldNameView.setText(worldName);
    }

    /**
     * The context is used for image loading and drawable lookups; locale affects only the class or
     * job name image.
     */
    public void bind(Context context, CharacterDetail characterDetail, String locale) {
        loadPortrait(context, characterDetail.portrait_face);
        setPlayerName(characterDetail.name);
        setWorldName(characterDetail.worldname);
        setClassJobIcon(context, characterDetail.classJobIconImageName());
        setLevel(characterDetail.level);
        setClassJobName(context, characterDetail.classJobLabelImageName(locale));
    }

    public void setOnNamePanelClickListener(OnClickListener listener) {
        namePanel.setOnClickListener(listener);
    }


}
