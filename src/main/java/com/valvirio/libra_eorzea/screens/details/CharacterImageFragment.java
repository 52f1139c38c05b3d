/*
 * Shows one character's full portrait under a header with the character's name and world. The JSON
 * comes only from the arguments set by newInstance. onViewCreated parses it with the database and
 * current language, fills the header, loads the image, and then sizes the image view to the full
 * screen width, with the height in fixed proportion to it.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.views.CachedImageView;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.models.api.MyCharacterApi;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;

public class CharacterImageFragment extends Fragment {
  private ContentsHeaderView headerView;

  private SQLiteDatabase getDatabase() {
    LBRApplication application = (LBRApplication) getActivity().getApplication();
    return application.getDatabase();
  }

  /**
   * The JSON is the only argument; the character is not looked up again.
   */
  public static CharacterImageFragment newInstance(String characterJson) {
    CharacterImageFragment fragment = new CharacterImageFragment();

    // prepare fragment arguments
    Bundle args = new Bundle();
    args.putString("character_json", characterJson);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    Log2.verbose("CharacterDetailFragment", "onCreateView()");

    return inflater.inflate(
        LayoutIds.fragment_character_image,
        container,
        false
    );
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // There is no saved-state handling: the arguments are read and parsed again each time the view
    // is made.
    String characterJson = this.getArguments().getString("character_json");
    String locale = PreferencesStore.getCurrentLang(this.getActivity());

    CharacterDetail characterDetail = MyCharacterApi.parseCharacterDetail(
        this.getActivity(),
        this.getDatabase(),
        locale,
        characterJson
    );

    this.headerView = (ContentsHeaderView) this.getView().findViewById(ViewIds.contents_header);
    this.headerView.setPlayerName(characterDetail.name);
    this.headerView.setWorldName(characterDetail.worldname);

    CachedImageView imageView =
        (CachedImageView) this.getView().findViewById(ViewIds.img_character);
    imageView.load(this.getActivity(), characterDetail.portrait_full);

    // The screen metrics set the size: height is width times 1.3636364, truncated, so a screen
    // 1080 pixels wide gives an image of 1080 by 1472.
    DisplayMetrics metrics = new DisplayMetrics();
    this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

    imageView.setLayoutParams(
        new FrameLayout.LayoutParams(
            metrics.widthPixels,
            (int) (metrics.widthPixels * 1.3636364F)
        )
    );
  }
}
