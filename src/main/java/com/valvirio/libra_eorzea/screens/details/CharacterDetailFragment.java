/*
 * Shows one character's detail screen: name and world in the header, level, job and HP/CP/TP in a
 * status block, a full portrait, and one icon per equipment slot. Everything is driven by the JSON
 * string in characterJson. onViewCreated takes it from saved state or the arguments, and
 * bindCharacter parses it and fills each section. The header's first right button reloads the JSON
 * and binds again: from the own-character API when no character id was given, otherwise by id.
 * readArguments must run before any binding, because it sets the header view and the slot map that
 * the bind methods read.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.callbacks.LoadStateListener;
import com.valvirio.libra_eorzea.common.enums.EquipmentSlot;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.CachedImageView;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.common.views.ItemIconView;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.ApiErrorDelegate;
import com.valvirio.libra_eorzea.models.api.CharacterDetailSource;
import com.valvirio.libra_eorzea.models.api.CharacterRequest;
import com.valvirio.libra_eorzea.models.api.MyCharacterApi;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;
import com.valvirio.libra_eorzea.models.api.json.CharacterEquipment;
import com.valvirio.libra_eorzea.screens.main.TopActivity;

public class CharacterDetailFragment extends Fragment
    implements View.OnClickListener, ContentsHeaderView.Listener {
  private LoadStateListener loadingListener;
  private ApiErrorDelegate errorDelegate;

  private ContentsHeaderView headerView;

  /**
   * Null means the screen shows the own character, so refresh goes through the own-character API
   * instead of a lookup by id.
   */
  private String characterId;

  /**
   * Maps each equipment icon's view id to its slot; it is built in setUpEquipmentSlots and read
   * both when binding and when an icon is clicked.
   */
  private SparseArray<EquipmentSlot> equipmentSlots;

  /**
   * The JSON currently shown; it outlives the view, is written to saved state, and is handed to
   * the equipment and portrait listeners.
   */
  private String characterJson;

  /**
   * Parsed form of characterJson, replaced on every bind; onClick reads its equipment map.
   */
  private CharacterDetail characterDetail;
  private EquipmentListener equipmentListener;

  private CharacterDetailSource characterProvider;

  private PortraitClickListener portraitListener;

  /**
   * Language code read in readArguments; it selects localized names and the locale-suffixed
   * drawables.
   */
  private String locale;

  private SQLiteDatabase getDatabase() {
    LBRApplication application = (LBRApplication) getActivity().getApplication();
    return application.getDatabase();
  }

  /**
   * Reached from the header reload button; chooses the loader by whether a character id was given.
   */
  private void refresh() {
    if (this.isCharacterIdMissing()) {
      this.refreshFromApi();
    } else {
      this.refreshFromCharacterId();
    }
  }

  /**
   * Loads the character JSON from the api
   */
  private void refreshFromApi() {
    // The reload button stays hidden for the whole request and is shown again in the callback
    // whether or not the request failed, so a second reload cannot start while one is pending.
    this.loadingListener.onLoadStarted();
    this.headerView.setRightButton1Visibility(View.INVISIBLE);

    MyCharacterApi.start(getActivity(), new MyCharacterApi.CharacterCallback() {
      @Override
      public void onResult(int errorType, String characterJson, ApiError error) {
        CharacterDetailFragment.this.loadingListener.onLoadFinished();
        CharacterDetailFragment.this.headerView.setRightButton1Visibility(View.VISIBLE);

        // Only when handleError returns false is the new JSON kept and bound; otherwise the
        // previous content stays on screen.
        if (!CharacterDetailFragment.this.errorDelegate.handleError(errorType, error)) {
          // Only this path passes the JSON to the character source, so the activity's current
          // character follows the own-character reload.
          CharacterDetailFragment.this.characterProvider.setCurrentCharacterJson(characterJson);
          CharacterDetailFragment.this.characterJson = characterJson;
          CharacterDetailFragment.this.bindCharacter();
        }
      }
    });
  }

  /**
   * Loads the character JSON from the character id
   */
  private void refreshFromCharacterId() {
    this.loadingListener.onLoadStarted();
    this.headerView.setRightButton1Visibility(View.INVISIBLE);

    // The id of the activity's current character is sent along with the requested character id, so
    // the activity must already hold a current detail.
    CharacterDetail currentDetail =
        ((CharacterDetailSource) this.getActivity()).getCurrentCharacterDetail();

    CharacterRequest.load(getActivity(),
        this.characterId, currentDetail.id,
        new CharacterRequest.CharacterCallback() {
          @Override
          public void onResult(int errorType, String characterJson, ApiError error) {
            CharacterDetailFragment.this.loadingListener.onLoadFinished();
            CharacterDetailFragment.this.headerView.setRightButton1Visibility(View.VISIBLE);

            // As in refreshFromApi, a handled error leaves the screen unchanged; here the result
            // is not stored in the character source.
            if (!CharacterDetailFragment.this.errorDelegate.handleError(errorType, error)) {
              CharacterDetailFragment.this.characterJson = characterJson;
              CharacterDetailFragment.this.bindCharacter();
            }
          }
        }
    );
  }

  /**
   * Reads the arguments / Set up equipment slots
   */
  private void readArguments() {
    // Null when newInstance was given no id, which routes refresh to the own-character API.
    this.characterId = getArguments().getString("character_id");
    this.locale = PreferencesStore.getCurrentLang(getActivity());

    // Looked up here, before bindCharacter, because bindHeader and both loaders call into it.
    this.headerView = (ContentsHeaderView) this.getView().findViewById(ViewIds.contents_header);

    this.setUpEquipmentSlots();
  }

  /**
   * Sets up slots for character equipment
   */
  private void setUpEquipmentSlots() {
    // A fresh map each time the view is made, since the lookups below belong to the current view.
    this.equipmentSlots = new SparseArray<>();

    this.equipmentSlots.put(ViewIds.main_hand_item, EquipmentSlot.MainHand);
    this.equipmentSlots.put(ViewIds.head_item, EquipmentSlot.Head);
    this.equipmentSlots.put(ViewIds.body_item, EquipmentSlot.Body);
    this.equipmentSlots.put(ViewIds.hands_item, EquipmentSlot.Hands);
    this.equipmentSlots.put(ViewIds.belt_item, EquipmentSlot.Belt);
    this.equipmentSlots.put(ViewIds.legs_item, EquipmentSlot.Legs);
    this.equipmentSlots.put(ViewIds.feet_item, EquipmentSlot.Feet);
    this.equipmentSlots.put(ViewIds.off_hand_item, EquipmentSlot.OffHand);
    this.equipmentSlots.put(ViewIds.neck_item, EquipmentSlot.Neck);
    this.equipmentSlots.put(ViewIds.ears_item, EquipmentSlot.Ears);
    this.equipmentSlots.put(ViewIds.wrists_item, EquipmentSlot.Wrists);
    this.equipmentSlots.put(ViewIds.right_ring_item, EquipmentSlot.RightRing);
    this.equipmentSlots.put(ViewIds.left_ring_item, EquipmentSlot.LeftRing);
    this.equipmentSlots.put(ViewIds.soul_crystal_item, EquipmentSlot.SoulCrystal);

    // SparseArray walks its keys in ascending order, so slots are visited by view id, not in the
    // order they were put. Each id must name an ItemIconView in the layout or the cast fails.
    for (int i = 0; i < this.equipmentSlots.size(); i++) {
      int viewId = this.equipmentSlots.keyAt(i);
      EquipmentSlot slot = this.equipmentSlots.get(viewId);

      // The icon learns its slot once here; bindEquipment later only fills its content.
      ItemIconView itemIcon = (ItemIconView) this.getView().findViewById(viewId);
      itemIcon.setSlot(slot);
    }
  }

  /**
   * Parses the character JSON and
   * populates header, status, portrait and equipment sections
   */
  private void bindCharacter() {
    // A screen whose view has gone before the answer came is not bound; onViewCreated binds the
    // stored JSON when the view is made again.
    if (this.getView() == null) {
      return;
    }
    // Parsing needs the database and locale to resolve names; the result replaces any earlier
    // detail.
    this.characterDetail = MyCharacterApi.parseCharacterDetail(
        this.getActivity(),
        this.getDatabase(),
        this.locale,
        this.characterJson
    );

    this.bindHeader();
    this.bindStatus();
    this.bindPortrait();
    this.bindEquipment();
  }

  /**
   * Sets up Character name, world name, RightButton, ClickListener(= this)
   */
  private void bindHeader() {
    // The listener and refresh icon are set on every bind, so after the first bind the first right
    // button reloads through onRightButton1Click.
    this.headerView.setRightButton1ImageResource(
        DrawableIds.selector_refresh_icon
    );
    this.headerView.setListener(this);

    this.headerView.setPlayerName(this.characterDetail.name);
    this.headerView.setWorldName(this.characterDetail.worldname);
  }

  /**
   * Shows level, job icon, job name and HP/CP/TP
   */
  private void bindStatus() {
    View statusView = this.getView().findViewById(ViewIds.character_detail_status);
    TextView levelView = (TextView) statusView.findViewById(ViewIds.txt_level);
    ImageView jobIconView = (ImageView) statusView.findViewById(ViewIds.img_class_job_icon);
    ImageView jobNameView = (ImageView) statusView.findViewById(ViewIds.img_class_job_name);
    ImageView hpTitleView = (ImageView) statusView.findViewById(ViewIds.img_hp_title);
    TextView hpView = (TextView) statusView.findViewById(ViewIds.txt_hp);
    ImageView cpTitleView = (ImageView) statusView.findViewById(ViewIds.img_cp_title);
    TextView cpView = (TextView) statusView.findViewById(ViewIds.txt_cp);
    ImageView tpTitleView = (ImageView) statusView.findViewById(ViewIds.img_tp_title);
    TextView tpView = (TextView) statusView.findViewById(ViewIds.txt_tp);

    // Joins the localized level label and the number with one space; with a label "Lv" and level
    // 60 the text reads "Lv 60".
    levelView.setText(
        String.format(
            "%s %d",
            Utility.getStringByKey("mycharacter_Level"),
            this.characterDetail.level
        )
    );

    jobIconView.setImageResource(
        Utility.getDrawableId(this.getActivity(), this.characterDetail.classJobIconImageName())
    );

    jobNameView.setImageResource(
        Utility.getDrawableId(
            this.getActivity(),
            this.characterDetail.classJobLabelImageName(
                this.locale
            )
        )
    );

    // Title images are found by name with the locale as suffix, for example
    // "character_status_hp_en" for locale "en"; the name of the CP title image is built by the
    // detail itself.
    hpTitleView.setImageResource(
        Utility.getDrawableId(
            this.getActivity(),
            String.format("character_status_hp_%s", this.locale)
        )
    );

    cpTitleView.setImageResource(
        Utility.getDrawableId(
            this.getActivity(),
            this.characterDetail.classPointLabelImageName(this.locale)
        )
    );

    tpTitleView.setImageResource(
        Utility.getDrawableId(
            this.getActivity(),
            String.format("character_status_tp_%s", this.locale)
        )
    );

    hpView.setText(String.valueOf(this.characterDetail.hp));
    cpView.setText(String.valueOf(this.characterDetail.cp));
    tpView.setText(String.valueOf(this.characterDetail.tp));
  }

  /**
   * Loads character portrait from api
   */
  private void bindPortrait() {
    final CachedImageView portraitView = (CachedImageView) this.getView().findViewById(
        ViewIds.img_character
    );

    // The click handler is added only after a successful load, so tapping a portrait that failed
    // to load does nothing.
    portraitView.loadWithCallback(
        getActivity(),
        this.characterDetail.portrait_full,
        new CachedImageView.LoadCallback() {
          @Override
          public void onLoaded(boolean success) {
            if (success) {
              portraitView.setOnClickListener(
                  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // Hands the activity the current JSON, not the parsed detail.
                      CharacterDetailFragment.this.portraitListener.onPortraitClick(
                          CharacterDetailFragment.this.characterJson);
                    }
                  }
              );
            }
          }
        }
    );
  }

  /**
   * Loads equipment items from image names
   */
  private void bindEquipment() {
    // Every slot is visited on every bind, so each icon is reset and refilled instead of keeping
    // content from an earlier bind.
    for (int i = 0; i < this.equipmentSlots.size(); i++) {
      // Defines slot/viewId from sparse array according to it's index
      int viewId = this.equipmentSlots.keyAt(i);
      EquipmentSlot slot = this.equipmentSlots.get(viewId);

      // item from character detail
      CharacterEquipment equipment = null;

      // Gets slot view by id
      ItemIconView itemIcon = (ItemIconView) this.getView().findViewById(viewId);

      // Adds listener to slot view
      itemIcon.setOnClickListener(this);

      // Clears any stain from a previous bind; the branches below set it again only when this item
      // has one.
      itemIcon.hideStains();

      // Populates slot views
      if ((equipment = this.characterDetail.equipmentMap.get(slot)) != null) {

        // An entry marked as not existing still shows a placeholder through showNotExists, unlike
        // a slot with no entry, which is emptied.
        if (equipment.exist) {
          itemIcon.loadImage(
              this.getActivity(),
              equipment.icon_file,
              CachedImageView.Indicator.SMALL
          );

          // With a pattern item the stain goes on the frame: the stain's RGB if the pattern can be
          // stained and a stain is set, black if it can be stained but has none, and a no-color
          // frame if it cannot be stained.
          if (null != equipment.patternItem) {
            if (equipment.patternCanStain) {
              // stain holds red, green and blue at indexes 0 to 2; for example [200, 30, 30] gives
              // Color.rgb(200, 30, 30).
              int color = (null != equipment.stain) ?
                  Color.rgb(
                      equipment.stain.get(0),
                      equipment.stain.get(1),
                      equipment.stain.get(2)
                  ) : Color.BLACK;

              itemIcon.setFrameColor(color);
            } else {
              itemIcon.showNoColorFrame();
            }
          } else if (null != equipment.stain) {
            // Without a pattern item the stain colors the icon itself rather than the frame.
            int color = Color.rgb(
                equipment.stain.get(0),
                equipment.stain.get(1),
                equipment.stain.get(2)
            );

            itemIcon.setStainColor(color);
          }
        } else {
          itemIcon.showNotExists();
        }
      } else {
        // No entry for this slot, so both the image and the cover are hidden, leaving the slot
        // empty.
        itemIcon.hideImage();
        itemIcon.hideCover();
      }
    }
  }

  /**
   * Creates an instance of this fragment
   */
  public static CharacterDetailFragment newInstance(String characterId,
                                                    String characterJson) {
    // characterId may be null to show the own character; characterJson is what the screen shows
    // before any reload.
    CharacterDetailFragment fragment = new CharacterDetailFragment();

    // prepare fragment arguments
    Bundle args = new Bundle();
    args.putString("character_id", characterId);
    args.putString("character_json", characterJson);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Callback when this fragment is attached to an activity
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Each cast throws ClassCastException unless the activity implements that interface, so the
    // host must implement all five.
    this.equipmentListener = (EquipmentListener) activity;
    this.portraitListener = (PortraitClickListener) activity;
    this.loadingListener = (LoadStateListener) activity;
    this.errorDelegate = (ApiErrorDelegate) activity;
    this.characterProvider = (CharacterDetailSource) activity;
  }

  /**
   * On Click Event
   */
  @Override
  public void onClick(View view) {
    int viewId = view.getId();

    // Only equipment icons get this fragment as click listener, so the id is a key of the map. A
    // slot with no entry, or one marked as not existing, does nothing.
    EquipmentSlot slot = this.equipmentSlots.get(viewId);
    CharacterEquipment equipment = this.characterDetail.equipmentMap.get(slot);

    if ((equipment != null) && (equipment.exist)) {
      this.equipmentListener.onEquipmentSelected(equipment, this.characterJson);
    }
  }

  /**
   * Creates view
   */
  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    Log2.verbose("CharacterDetailFragment", "onCreateView()");

    return inflater.inflate(
        LayoutIds.fragment_character_detail,
        container,
        false
    );
  }

  @Override
  public void onRightButton1Click(ContentsHeaderView headerView) {
    this.refresh();
  }

  @Override
  public void onRightButton2Click(ContentsHeaderView headerView) {
  }

  /**
   * Checks whether no character id was given
   */
  public boolean isCharacterIdMissing() {
    return null == this.characterId;
  }

  /**
   * Saves state
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    Log2.verbose("CharacterDetailFragment",
        "onSaveInstanceState() save character json string to outState.");

    // Saves the JSON currently shown, which after a reload may differ from the one in the
    // arguments, so a restored screen shows the latest data.
    outState.putString("character_json", this.characterJson);
  }

  /**
   * Callback when the view is created
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Log2.verbose("CharacterDetailFragment", "onViewCreated()");

    // Must run first, since it builds the header reference and the slot map that binding relies
    // on.
    this.readArguments();

    // Saved state takes precedence over the arguments when present.
    if (null != savedInstanceState) {
      Log2.verbose("CharacterDetailFragment",
          "restore character json string from savedInstanceState.");

      this.characterJson = savedInstanceState.getString("character_json");
    }

    // Null here means neither saved state nor an earlier view of this fragment left a JSON. In
    // that case the screen is shown for the first time from the arguments and the activity's gray
    // overlay is hidden after a delay; otherwise it is bound without touching the overlay.
    if (null == this.characterJson) {
      this.characterJson = getArguments().getString("character_json");

      this.bindCharacter();

      ((TopActivity) this.getActivity()).hideGrayOverlayDelayed();
    } else {
      this.bindCharacter();
    }
  }

  /**
   * Implemented by the host activity; receives the JSON of the character whose portrait was
   * tapped.
   */
  public interface PortraitClickListener {
    public void onPortraitClick(String characterJson);
  }
}
