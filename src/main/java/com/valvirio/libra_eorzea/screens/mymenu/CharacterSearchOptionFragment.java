/*
 * Builds and runs a character search form with a keyword field, world and class/job spinners, and
 * checkbox toggles for languages and grand companies. newInstance packs the current search
 * conditions into the arguments. onViewCreated loads the choice lists, builds the widgets, reads
 * those arguments back into searchParams and restores the selections. Listeners are attached in
 * onResume and removed in onPause. The complete button collects the current selections into a
 * fresh MyMenuState and passes it to the host activity through SearchOptionListener. Position 0 of
 * the world and class/job lists is a "--" entry that means no filter.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.common.callbacks.LoadStateListener;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.models.api.WorldListRequest;
import com.valvirio.libra_eorzea.models.db.GrandCompanyTable;
import com.valvirio.libra_eorzea.models.db.NamedKey;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobRow;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/*
  キャラクター検索の条件設定画面
*/
public class CharacterSearchOptionFragment extends Fragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, ContentsHeaderView.Listener {

    /**
     * Each view getter repeats findViewById on the fragment's root, so it only works while
     * getView() is non-null, from onViewCreated until the view is destroyed.
     */
    private EditText getKeywordEdit() {
        return (EditText)getView().findViewById(ViewIds.edt_character);
    }

    private ImageButton getDeleteButton() {
        return (ImageButton)getView().findViewById(ViewIds.btn_search_delete);
    }

    private Button getCompleteButton() {
        return (Button)getView().findViewById(ViewIds.btn_complete);
    }

    private Spinner getWorldSpinner() {
        return (Spinner)getView().findViewById(ViewIds.spn_world);
    }

    private Spinner getClassJobSpinner() {
        return (Spinner)getView().findViewById(ViewIds.spn_classjob);
    }


    /**
     * Hides the soft keyboard using the keyword field's window token, then asks the root view to
     * take focus so the keyword field can lose it and onFocusChange can clear the delete button's
     * selected state.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getKeywordEdit().getWindowToken(),0);
        getView().requestFocus();
    }

    /**
     * The SQLite database is shared through the application object, so this needs the fragment to
     * be attached to an activity.
     */
    private SQLiteDatabase getDatabase() {
        return ((LBRApplication)this.getActivity().getApplication()).getDatabase();
    }

    /**
     * 検索条件を引数に設定してインスタンスを生成する
     */
    public static CharacterSearchOptionFragment newInstance(String actualWorlds,
                                                            MyMenuState searchParams) {
        // The world list is stored as the raw string and parsed later in readArguments_worldNames.
        // Languages and grand companies are stored only when non-empty, so readArguments sees a
        // missing key in both the null and the empty case. The page is stored, but readArguments
        // does not read it back.
        CharacterSearchOptionFragment fragment = new CharacterSearchOptionFragment();
        Bundle args = new Bundle();
        args.putString("world_list", actualWorlds);
        args.putInt("page", searchParams.page);
        args.putString("keyword", searchParams.name);
        if( searchParams.langs != null && searchParams.langs.length > 0 )
            args.putStringArrayList("lang", new ArrayList<String>(Arrays.asList(searchParams.langs)));
        args.putString("world", searchParams.worldName);
        args.putString("classJob", searchParams.classJob);
        if( searchParams.grandCompanyIds != null && searchParams.grandCompanyIds.length > 0 )
            args.putStringArrayList("grandCompany", new ArrayList<String>(Arrays.asList(searchParams.grandCompanyIds)));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Non-empty text marks the delete button selected, but empty text does not clear that state.
     * Only the visibility reflects emptiness.
     */
    @Override
    public void afterTextChanged(Editable text) {
        if( text.length() > 0 )
            setDeleteButtonSelected(true);
        updateDeleteButton(text.toString());
    }

    /**
      * 削除ボタンを表示・非表示する
      */
    private void updateDeleteButton( String strText ) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
        // text appears or disappears.
        if( strText.length()>0 ) {
            getDeleteButton().setVisibility(View.VISIBLE);
        } else {
            getDeleteButton().setVisibility(View.INVISIBLE);
        }
    }

    private void setDeleteButtonSelected(boolean selected) {
        getDeleteButton().setSelected(selected);
    }

    @Override
    public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
    }
    /**
     * Keeps a direct reference to its inflated checkbox button, so toggleGrandCompany can match
     * clicks by identity. grandCompanyId is the decimal string of the table key.
     */
    class GrandCompanyOption {

        ImageButton button;

        String grandCompanyId;

        boolean checked;
    }

    /**
     * Unlike GrandCompanyOption, this stores only the button's view id, and every image update
     * looks the button up again. langCode is the value sent in MyMenuState.langs.
     */
    class LangOption {

        int resourceId;

        String langCode;

        boolean checked;
    }

    /**
     * ArrayAdapter shows toString(), which is the label. Selection is tracked by spinner position,
     * not by id.
     */
    private class SpinnerItem {

        SpinnerItem(long id, String label) {
           this.id = id;
           this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }

        long id;
        String label;
    }

    /**
     * Implemented by the host activity (see onAttach) to receive the conditions built by
     * submitSearch.
     */
    public interface SearchOptionListener {

        void onSearchRequested(MyMenuState state);
    }

    private ContentsHeaderView contentsHeader;

    private LoadStateListener loadStateListener;

    private SearchOptionListener searchListener;

    /**
     * Current language from preferences. It must be set before the class/job and grand company
     * tables are queried.
     */
    private String language;

    /**
     * Sorted world names with "--" inserted at index 0. Spinner positions map directly to indexes
     * in this list.
     */
    private List<String> worldNames;

    /**
     * Last spinner position for worlds. 0 means no world filter.
     */
    private int selectedWorldIndex = 0;

    /**
     * Class/job rows in spinner order, with a "--" row keyed -1 at index 0.
     */
    private ArrayList<ClassJobRow> classJobs;

    private int selectedClassJobIndex = 0;

    private ArrayList<GrandCompanyOption> grandCompanyOptions;

    private ArrayList<LangOption> langOptions;

    /**
     * Conditions read from the arguments. They are used only to restore the form, never submitted
     * directly.
     */
    private MyMenuState searchParams;

    /**
     * Grand company rows from the database, with a "no affiliation" entry keyed 0 appended at the
     * end.
     */
    private ArrayList<NamedKey> grandCompanies;

    /**
     * Casts the activity to both callback interfaces. A host that implements neither throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        searchListener = (SearchOptionListener) activity;
        loadStateListener = (LoadStateListener) activity;
    }

    /**
     * The keyboard is hidden for every click except the delete button, so clearing the keyword
     * keeps typing possible. Grand company buttons are matched by identity and language buttons by
     * id before the fixed buttons are checked. Clearing the text triggers afterTextChanged, which
     * hides the delete button.
     */
    @Override
    public void onClick(View ev) {

        if( ev.getId() != ViewIds.btn_search_delete )
            hideKeyboard();
        if( toggleGrandCompany(ev))
            return;
        if( toggleLang(ev))
            return;

        int id = ev.getId();
        if( id == ViewIds.btn_complete ) {
            submitSearch();
        } else if( id == ViewIds.btn_search_delete ) {
            getKeywordEdit().setText("");
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_character_search_option, container, false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if( v == getKeywordEdit() )
            setDeleteButtonSelected(hasFocus);
    }

    /**
     * Only records the position, which getSelectedWorld and getSelectedClassJob read at submit
     * time.
     */
    @Override
    public void onItemSelected(AdapterView<?> spn, View view, int pos, long id) {
        Log2.verbose(TAG, "onItemSelected position=" + pos + " id=" + id);

        hideKeyboard();

        int spinnerId = spn.getId();
        if( spinnerId == ViewIds.spn_world ) {
            selectedWorldIndex = pos;
        } else if( spinnerId == ViewIds.spn_classjob ) {
            selectedClassJobIndex = pos;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> spn) {
        Log2.verbose(TAG, "onNothingSelected");
    }

    /**
     * Mirrors onResume one for one, so no view calls back into the fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        getCompleteButton().setOnClickListener(null);
        getWorldSpinner().setOnItemSelectedListener(null);
        getClassJobSpinner().setOnItemSelectedListener(null);
        getDeleteButton().setOnClickListener(null);
        getKeywordEdit().removeTextChangedListener(this);
        getKeywordEdit().setOnFocusChangeListener(null);
        getScrollView().setOnTouchListener(null);
        getWorldSpinner().setOnTouchListener(null);
        getClassJobSpinner().setOnTouchListener(null);

        for( GrandCompanyOption option : grandCompanyOptions){
            option.button.setOnClickListener(null);
        }

        for( LangOption option : langOptions){
            ((ImageButton)getView().findViewById(option.resourceId)).setOnClickListener(null);
        }
    }

    /**
     * grandCompanyOptions and langOptions are already filled by setupViews in onViewCreated, which
     * runs before this.
     */
    @Override
    public void onResume() {
        super.onResume();

        // clickListeners
        getCompleteButton().setOnClickListener(this);
        getWorldSpinner().setOnItemSelectedListener(this);
        getClassJobSpinner().setOnItemSelectedListener(this);
        getDeleteButton().setOnClickListener(this);
        getKeywordEdit().addTextChangedListener(this);
        getKeywordEdit().setOnFocusChangeListener(this);
        getScrollView().setOnTouchListener(this);
        getWorldSpinner().setOnTouchListener(this);
        getClassJobSpinner().setOnTouchListener(this);

        for( GrandCompanyOption option : grandCompanyOptions){
            option.button.setOnClickListener(this);
        }

        for( LangOption option : langOptions){
            ((ImageButton)getView().findViewById(option.resourceId)).setOnClickListener(this);
        }
    }

    /**
     * Adds nothing beyond the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int count, int after) {
    }

    /**
     * Any touch-down on the scroll view or a spinner hides the keyboard. Returning false lets
     * scrolling and spinner opening proceed as normal.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * The view exists at this point, which all the setup helpers need. The delete button is
     * updated here because fillKeyword ran before the TextWatcher was attached, so
     * afterTextChanged did not fire for the restored text.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();

        attachListeners();

        // 削除ボタンの表示を更新
        updateDeleteButton(getKeywordEdit().getText().toString());
    }

    /*
      画面の各項目を初期化し、引数の検索条件を反映する
      */
    private void setupViews() {

        // Loads the language first, then the three lists. setupGrandCompany relies on
        // grandCompanies already being loaded.
        language = PreferencesStore.getCurrentLang(getActivity());

        worldNames = readArguments_worldNames();
        classJobs = loadClassJobsList();
        grandCompanies = loadGrandCompaniesList();

        contentsHeader = (ContentsHeaderView)getView().findViewById(ViewIds.contents_header);
        contentsHeader.setTitle(Utility.getStringByKey("blog_Search_Results"));

        ((TextView)getView().findViewById(ViewIds.section_header).findViewById(ViewIds.txt_title)).setText(Utility.getStringByKey("community_Newsearch"));
        ((TextView)getView().findViewById(ViewIds.txt_character)).setText(Utility.getStringByKey("friend_Name"));
        getCompleteButton().setText(Utility.getStringByKey("msg_common_lnk_accept"));
        getKeywordEdit().setHint(Utility.getStringByKey("character_Search_text"));

        // Widgets and option lists must exist before restoreSelections marks them, and
        // readArguments must fill searchParams first.
        setupWorld();
        setupClassJob();
        setupLang();
        setupGrandCompany();

        readArguments();

        restoreSelections();
    }

    /**
     * Returns true only when the clicked view is one of the language buttons. In that case it
     * flips that option and swaps its checkbox image, so onClick stops there.
     */
    private boolean toggleLang(View b){

        Log2.verbose(TAG, "onClickLangButtons");

        boolean ret = false;
        if( langOptions != null && langOptions.size() > 0 ){
            for( LangOption option : langOptions ){
                if( b.getId() != option.resourceId )
                    continue;

                option.checked = !option.checked;
                ret = true;
                if( option.checked )
                    ((ImageButton)getView().findViewById(option.resourceId)).setImageResource(DrawableIds.checkbox_on);
                else
                    ((ImageButton)getView().findViewById(option.resourceId)).setImageResource(DrawableIds.checkbox_off);
                break;
            }
        }
        return ret;
    }

    /**
     * 受取ったbundleからワード設定を読み込む
     */
    private void readArguments() {

        // A new MyMenuState is built each time. An empty or missing language or grand company list
        // becomes null, which the check helpers treat as "nothing to restore".
        searchParams = new MyMenuState();
        searchParams.name = getArguments().getString("keyword");
        searchParams.worldName = getArguments().getString("world");
        searchParams.classJob = getArguments().getString("classJob");

        if( getArguments().getStringArrayList("lang") != null && getArguments().getStringArrayList("lang").size() > 0 )
            searchParams.langs = getArguments().getStringArrayList("lang").toArray(new String[0]);
        else
            searchParams.langs = null;

        if( getArguments().getStringArrayList("grandCompany") != null && getArguments().getStringArrayList("grandCompany").size() > 0 )
            searchParams.grandCompanyIds = getArguments().getStringArrayList("grandCompany").toArray(new String[0]);
        else
            searchParams.grandCompanyIds = null;
    }

    /**
       サーバーのセレクト項目を表示する
    */
    private void setupWorld() {

        ((TextView)getView().findViewById(ViewIds.txt_world)).setText(Utility.getStringByKey("world_World_title"));

        populateWorlds();
    }

    /**
     * Populates the options of the spinner for the world list.
     */
    private void populateWorlds() {
        // Ids run 0, 1, 2… in list order, so they always equal the spinner positions.
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        int id = 0;
        for (String worldName : worldNames) {
            items.add(new SpinnerItem(id, worldName));
            ++id;
        }
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(getActivity(),
                LayoutIds.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getWorldSpinner().setAdapter(adapter);
    }

    private void setupClassJob() {

        ((TextView)getView().findViewById(ViewIds.txt_classjob)).setText(Utility.getStringByKey("db_common_classjob"));

        populateClassJobs();
    }

    /**
     * Populates the options of the spinner for the classjob list.
     */
    private void populateClassJobs() {
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        // Adapter order matches classJobs, so position 0 is the "--" row and later positions index
        // classJobs directly.
        for( ClassJobRow row : classJobs ){
            items.add(new SpinnerItem(row.key, row.name));
        }
        ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(getActivity(),
                LayoutIds.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getClassJobSpinner().setAdapter(adapter);
    }

    private void setupLang(){

        ((TextView)getView().findViewById(ViewIds.txt_lang)).setText(Utility.getStringByKey("myfc_Company_Lang"));


        // Exactly four fixed language buttons. Index i maps to btn_lang_(i+1) with codes ja, en,
        // de and fr in that order.
        langOptions = new ArrayList<LangOption>();
        for( int i = 0 ; i < 4 ; i++){

            LangOption option = new LangOption();
            option.checked = false;

            switch( i ){
            case 0:
                option.resourceId = ViewIds.btn_lang_1;
                ((TextView)getView().findViewById(ViewIds.txt_lang_1)).setText("JA");
                option.langCode = "ja";
                break;
            case 1:
                option.resourceId = ViewIds.btn_lang_2;
                ((TextView)getView().findViewById(ViewIds.txt_lang_2)).setText("EN");
                option.langCode = "en";
                break;
            case 2:
                option.resourceId = ViewIds.btn_lang_3;
                ((TextView)getView().findViewById(ViewIds.txt_lang_3)).setText("DE");
                option.langCode = "de";
                break;
            case 3:
                option.resourceId = ViewIds.btn_lang_4;
                ((TextView)getView().findViewById(ViewIds.txt_lang_4)).setText("FR");
                option.langCode = "fr";
                break;
            }
            langOptions.add(option);
        }
    }

    private void setupGrandCompany(){

        ((TextView)getView().findViewById(ViewIds.txt_grandcompany)).setText(Utility.getStringByKey("achievement_CategoryGC"));

        // The container is emptied first so a repeated setup does not append duplicate rows.
        LinearLayout view = (LinearLayout)getView().findViewById(ViewIds.view_grandcompany);
        view.removeAllViews();

        grandCompanyOptions = new ArrayList<GrandCompanyOption>();

        // With no list, grandCompanyOptions stays empty but non-null, so the loops in onResume and
        // onPause still run safely.
        if( grandCompanies == null )
            return;

        for( int i = 0 ; i < grandCompanies.size() ; i++ ){
            NamedKey grandCompany = grandCompanies.get(i);

            // Inflated without a parent and then added, which gives one checkbox row per grand
            // company in table order.
            View v = View.inflate(getActivity(), LayoutIds.search_option_grand_company, null);

            ((TextView)v.findViewById(ViewIds.txt_name)).setText(grandCompany.name);
            view.addView(v);

            ImageButton button = (ImageButton)v.findViewById(ViewIds.btn_checkbox);

            GrandCompanyOption option = new GrandCompanyOption();
            option.button = button;
            option.checked = false;
            // Formats the key as decimal text. For example, key 2 becomes "2", and that must equal
            // the strings received in grandCompanyIds for restoring to match.
            option.grandCompanyId = String.format("%d",grandCompany.key);
            grandCompanyOptions.add(option);
        }
    }

    /**
     * Runs after the lists, widgets and searchParams exist. No listeners are attached yet, so
     * these changes fire no TextWatcher or click callbacks.
     */
    private void restoreSelections() {
        selectWorld();
        selectClassJob();
        checkGrandCompanies();
        checkLangs();
        fillKeyword();
    }

    /**
      * サーバー選択を確認
      */
    private void selectWorld() {
        // The search starts at index 1, skipping "--". For example, with ["--", "Aegis", "Atomos"]
        // and worldName "Atomos", the index becomes 2. An unknown name falls back to 0, meaning no
        // filter.
        if( searchParams.worldName != null && searchParams.worldName.length() > 0 ){
            selectedWorldIndex = 0;
            for( int i = 1 ; i < worldNames.size() ; i++ ){
                if( worldNames.get(i).equals(searchParams.worldName)) {
                    selectedWorldIndex = i;
                    break;
                }
            }
        } else {
            selectedWorldIndex = 0;
        }
        getWorldSpinner().setSelection(selectedWorldIndex);
    }

    /**
      * classJob選択を確認
      */
    private void selectClassJob() {
        if( searchParams.classJob != null && searchParams.classJob.length() > 0 ){
            selectedClassJobIndex = 0;
            for( int i = 1 ; i < classJobs.size() ; i++ ){
                // The stored class/job is compared as decimal text, so "19" selects the row whose
                // key is 19. No match leaves position 0.
                if( String.format("%d", classJobs.get(i).key).equals(searchParams.classJob)) {
                    selectedClassJobIndex = i;
                    break;
                }
            }
        } else {
            selectedClassJobIndex = 0;
        }
        getClassJobSpinner().setSelection(selectedClassJobIndex);
    }

    /**
     * Only sets checked to true and never clears it, relying on setupGrandCompany having just
     * created every option unchecked. Images are set only when ids were passed in. Otherwise the
     * layout's default image stays.
     */
    private void checkGrandCompanies() {

        if( searchParams.grandCompanyIds != null && searchParams.grandCompanyIds.length > 0 ){
            for( GrandCompanyOption option : grandCompanyOptions ){

                for (String s : searchParams.grandCompanyIds) {
            	    if( option.grandCompanyId.equals(s) ){
            		option.checked = true;
            		break;
                     }
                }

                if( option.checked )
                    option.button.setImageResource(DrawableIds.checkbox_on);
                else
                    option.button.setImageResource(DrawableIds.checkbox_off);
            }
        }
    }

    /**
     * Same approach as checkGrandCompanies: options start unchecked from setupLang, and only codes
     * present in searchParams.langs are turned on.
     */
    private void checkLangs() {
        if( searchParams.langs != null && searchParams.langs.length > 0 ){
            for( LangOption option : langOptions ){
                for(String s : searchParams.langs){
                    if( option.langCode.equals(s) ){
                        option.checked = true;
                        break;
                    }
                }

                if( option.checked )
                    ((ImageButton)getView().findViewById(option.resourceId)).setImageResource(DrawableIds.checkbox_on);
                else
                    ((ImageButton)getView().findViewById(option.resourceId)).setImageResource(DrawableIds.checkbox_off);
            }
        }
    }

    /**
     * Matches by object identity against each option's stored button. It returns true when a grand
     * company checkbox was flipped.
     */
    private boolean toggleGrandCompany(View b){

        Log2.verbose(TAG, "onClickGCButtons");

        boolean  ret =false;
        if( grandCompanyOptions != null && grandCompanyOptions.size() > 0 ){
            for( GrandCompanyOption option : grandCompanyOptions ){
                if( b != option.button )
                    continue;

                option.checked = !option.checked;
                ret = true;
                if( option.checked )
                    option.button.setImageResource(DrawableIds.checkbox_on);
                else
                    option.button.setImageResource(DrawableIds.checkbox_off);
                break;
            }
        }
        return ret;
    }

    /**
     * A null name leaves the field as the layout created it. An empty string clears it.
     */
    private void fillKeyword() {

        if(searchParams.name != null ){
            getKeywordEdit().setText(searchParams.name);
        }
    }

    /**
      * リスナーをセットする
*/
    private void attachListeners() {

        setHeaderListener();
    }

    /**
      * ヘッダーのリスナーをセットする。
      */
    private void setHeaderListener() {
        contentsHeader.setListener(this);
    }

    /**
     * "--" is inserted after sorting so it always stays first. This needs parseWorldList to return
     * a modifiable list.
     */
    private List<String> readArguments_worldNames() {
        String json = getArguments().getString("world_list");
        List<String> worlds = WorldListRequest.parseWorldList(getActivity(), json);
        Collections.sort(worlds);
        worlds.add(0, "--");
        return worlds;
    }


    /**
     * Key -1 marks the "--" row. getSelectedClassJob returns "" for index 0, so this key is never
     * submitted.
     */
    private ArrayList<ClassJobRow> loadClassJobsList(){
        ArrayList<ClassJobRow> rows = ClassJobTable.selectAll(getDatabase(), language);
        ClassJobRow allClassJob = new ClassJobRow();
        allClassJob.key = -1;
        allClassJob.name = "--";
        rows.add(0, allClassJob);
        return rows;
    }

    /**
     * Appended after the table rows, so "no affiliation" is always the last checkbox and is
     * submitted as "0".
     */
    private ArrayList<NamedKey> loadGrandCompaniesList(){
        ArrayList<NamedKey> rows = GrandCompanyTable.selectAll(getDatabase(), language);
        NamedKey noAffiliation = new NamedKey();
        noAffiliation.key = 0;
        noAffiliation.name = Utility.getStringByKey("character_No_Affiliation");
        rows.add(noAffiliation);
        return rows;
    }

    private ScrollView getScrollView() {
        return (ScrollView)getView().findViewById(ViewIds.scroll_view);
    }

    /**
     * Page always resets to 1. An unset world or class/job becomes "", and unchecked groups become
     * empty arrays rather than null. The keyword is sent as typed, possibly empty.
     */
    private void submitSearch() {

        MyMenuState params = new MyMenuState();
        params.page = 1;
        params.worldName = getSelectedWorld();
        params.classJob = getSelectedClassJob();
        params.grandCompanyIds = getSelectedGrandCompanies();
        params.langs = getSelectedLangs();
        params.name = getKeywordEdit().getText().toString();

        searchListener.onSearchRequested(params);
    }

    private String getSelectedWorld() {

        // Position 0 ("--") and any index past the list end both mean no world filter, returned as
        // "".
        if( worldNames.size() <= selectedWorldIndex || selectedWorldIndex == 0 )
            return "";

        return worldNames.get(selectedWorldIndex);
    }

    /**
     * Returns the selected row's key as decimal text, or "" for position 0 or an out-of-range
     * index.
     */
    private String getSelectedClassJob() {
        if( classJobs.size() <= selectedClassJobIndex || selectedClassJobIndex == 0 )
            return "";

        return String.format("%d", classJobs.get(selectedClassJobIndex).key);
    }

    /**
     * Collects checked ids in display order. With none checked it returns an empty array.
     */
    private  String[] getSelectedGrandCompanies(){
        ArrayList<String> grandCompanies = new ArrayList<String>();

        for( int i = 0 ; i < grandCompanyOptions.size() ; i++ ){
            GrandCompanyOption option = grandCompanyOptions.get(i);
            if( !option.checked )
                continue;

            grandCompanies.add(option.grandCompanyId);
        }
        return grandCompanies.toArray(new String[0]);
    }

    /**
     * Returns the checked language codes in the fixed ja, en, de, fr order, or an empty array.
     */
    private String[] getSelectedLangs(){
        ArrayList<String> langs = new ArrayList<String>();

        for( int i = 0 ; i < langOptions.size() ; i++ ){
            LangOption option = langOptions.get(i);
            if( !option.checked )
                continue;

            langs.add(option.langCode);
        }
        return langs.toArray(new String[0]);
    }

    private static final String TAG = "CharacterSearchOptionFragment";

    /**
     * Both header right-button callbacks do nothing.
     */
    @Override
    public void onRightButton1Click(ContentsHeaderView view) {
    }

    @Override
    public void onRightButton2Click(ContentsHeaderView view) {
    }

}
