/*
 * Lets the user pick one of four UI languages from a list and confirm with a complete button.
 * onCreate reads the stored code into selectedCode and orders the language array with that entry
 * first, and LanguageAdapter renders the same array, highlighting the row matching selectedCode.
 * Row taps only change selectedCode and redraw; the complete button applies it through LocaleUtil
 * and then tells the host via LanguageListener.
 */
package com.valvirio.libra_eorzea.screens.language;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.LocaleUtil;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;

/**
 * 言語選択画面Fragment
 */
public class LanguageFragment extends ListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Host activity, cast in onAttach; a host not implementing LanguageListener fails there with
     * ClassCastException.
     */
    private LanguageListener listener;

    //選択中の言語コード
    private String selectedCode;
    /**
     * Shared with LanguageAdapter, so list positions index this array directly.
     */
    private LanguageItem[] languages;

    public interface LanguageListener{
        public void onLanguageSelected(String code);
    }

    private Button getCompleteButton() {
        return (Button) getView().findViewById(AppResources.ViewIds.btn_lang_list_complete);
    }

    private LanguageAdapter getLanguageAdapter(){
        return((LanguageAdapter)this.getListAdapter());
    }

    public static LanguageFragment newInstance(){
        return new LanguageFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (LanguageListener) activity;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // If no row was tapped, the stored code read in onCreate is applied unchanged.
        if(id == AppResources.ViewIds.btn_lang_list_complete){
            //選択した言語を設定
            LocaleUtil.setLanguage(getActivity(), this.selectedCode);
            //Activity側に処理を委譲
            listener.onLanguageSelected(this.selectedCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //今の言語コードに沿って言語リストを作成
        this.selectedCode = PreferencesStore.getCurrentLang(getActivity());
        this.languages = new LanguageItem[]{
                new LanguageItem("en", Utility.getStringByKey("msg_common_selectarea_NA")),
                new LanguageItem("ja", Utility.getStringByKey("msg_common_selectarea_JP")),
                new LanguageItem("fr", Utility.getStringByKey("msg_common_selectarea_FR")),
                new LanguageItem("de", Utility.getStringByKey("msg_common_selectarea_DE"))
        };
        //選択中の言語を最初に
        for(int i=0;i<this.languages.length;i++){
            // Swaps rather than shifts: with "fr" stored, the order en, ja, fr, de becomes fr, ja,
            // en, de. If the stored code matches none of the four, no swap happens and no row is
            // highlighted.
            if(languages[i].code.equals(this.selectedCode)){
                final LanguageItem item = languages[i];
                languages[i]=languages[0];
                languages[0]=item;
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_lang, container, false);
    }

    /**
     * Position maps straight into languages because the adapter is built on that array with no
     * list header; invalidating the data makes getView run again so the highlight moves to the
     * tapped row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //列の選択
        this.selectedCode = this.languages[position].code;
        //表示更新
        getLanguageAdapter().notifyDataSetInvalidated();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaching both handlers while paused keeps taps from changing or applying the selection;
        // onResume reattaches them.
        this.getListView().setOnItemClickListener(null);
        getCompleteButton().setOnClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getCompleteButton().setOnClickListener(this);
        this.getListView().setOnItemClickListener(this);
    }

    /**
     * The adapter is set here, once the list view exists; onResume, which follows, relies on this
     * view for getListView() and the complete button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //部品定義はResourcesから行う
        this.getCompleteButton().setText(Utility.getStringByKey("msg_common_lnk_accept"));
        ((ContentsHeaderView) view.findViewById(AppResources.ViewIds.contents_header)).setTitle(Utility.getStringByKey("app_selectlang"));
        final View header = getView().findViewById(AppResources.ViewIds.section_header);
        ((TextView)header.findViewById(AppResources.ViewIds.txt_title))
                .setText(Utility.getStringByKey("app_language_note1"));

        //ArrayAdapterで言語選択用listを生成
        this.setListAdapter(new LanguageAdapter());
    }

    private class LanguageAdapter extends ArrayAdapter<LanguageItem> {
        LanguageAdapter() {
            // Uses the small result row layout and lets ArrayAdapter write each item's toString(),
            // the language name, into txt_title.
            super(getActivity(),
                    AppResources.LayoutIds.listrow_section_result_small,
                    AppResources.ViewIds.txt_title, languages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);

            TextView title = (TextView)v.findViewById(AppResources.ViewIds.txt_title);
            ImageView accessory = (ImageView)v.findViewById(AppResources.ViewIds.accessory);

            // Both branches set color and icon, so a recycled row never keeps a previous row's
            // highlight.
            if(languages[position].code.equals(selectedCode)){
                // Selected row gets green text with the active check; the others get white text
                // with the cursor-off image.
                title.setTextColor(getResources().getColor(AppResources.ColorIds.txt_green));
                accessory.setImageResource(AppResources.DrawableIds.table_active_check);
            }else{
                title.setTextColor(getResources().getColor(AppResources.ColorIds.txt_white));
                accessory.setImageResource(AppResources.DrawableIds.table_cursor_off);
            }
            return(v);
        }
    }

    //補助定義
    private static class LanguageItem {
        //言語コード
        String code;
        //言語表記
        String name;
        public LanguageItem(String code, String name){
            this.code = code;
            this.name = name;
        }
        /**
         * ArrayAdapter shows this value, so the row label is the display name, not the code.
         */
        @Override
        public String toString() {
            return name;
        }
    }

}
