/*
 * Shows the app's about screen as a sectioned list with three single-row sections: app and
 * database version, help text, and the bundled license. onAttach binds the host activity as
 * AboutListener, onCreate builds the section items, which needs getActivity() and getDatabase()
 * ready, and onViewCreated titles the header. Only the help row carries a button, and its clicks
 * are forwarded to the listener.
 */
package com.valvirio.libra_eorzea.screens.about;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivitya;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.fragments.SectionedListFragment;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.models.db.AppDataQuery;
import com.valvirio.libra_eorzea.models.db.KeyValueRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * このアプリについて
 */
public class AboutFragment extends SectionedListFragment {

    /**
     * Host activity, cast in onAttach; a host not implementing AboutListener fails there with
     * ClassCastException.
     */
    private AboutListener listener;
    private ContentsHeaderView header;
    /**
     * Section contents in display order; indexes here are the section indexes used by every list
     * callback.
     */
    private List<AboutItem> items;

    public static interface AboutListener{
        public void onLegalButtonClicked();
    }

    /**
     * Only configures the header by hiding its right button and setting the title; the list itself
     * is driven by the SectionedListFragment callbacks.
     */
    private void rebuildSections(){
        header = ((ContentsHeaderView) getView().findViewById(AppResources.ViewIds.contents_header));
        header.setRightButton1Visibility(View.INVISIBLE);
        header.setTitle(Utility.getStringByKey("app_aboutapps"));
    }

    //規約表示ボタン
    private void bindLegalButton(View v){
        ((Button) v.findViewById(AppResources.ViewIds.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the press to the host through AboutListener, with no arguments.
                listener.onLegalButtonClicked();
            }
        });
    }

    //バージョン文言
    private String buildVersionText(){
        //現在のアプリバージョン
        String componentVersionFormat = Utility.getStringByKey("app_versionapps");
        final String appVersionString = Utility.getAppVersionName(getActivity());
        String ret = String.format(componentVersionFormat, appVersionString);

        //現在のDBバージョン
        KeyValueRecord kv = AppDataQuery.queryAppData(getDatabase());
        // Turns the stored value into a compact DB version: first space-separated token with
        // hyphens removed, then the key zero-padded to two digits, e.g. value "YYYY-MM-DD hh:mm"
        // with key 4 gives "YYYYMMDD04"; a key of 100 or more prints all its digits, and %02d
        // needs an integer key.
        final String dateStr = kv.value.split(" ")[0].replace("-","");
        ret += "\n"+ String.format(Utility.getStringByKey("app_dbversion"), String.format("%s%02d", dateStr, kv.key));
        return ret;
    }

    private String readLicense(){
        StringBuilder license = new StringBuilder();
        BufferedReader br = null;
        try {
            String lineStr;
            InputStream is = getResources().openRawResource(AppResources.RawIds.license);
            br = new BufferedReader(new InputStreamReader(is));
            // Each line is re-terminated with "\n" because readLine strips the line ending.
            while((lineStr = br.readLine()) != null) {
                license.append(lineStr + "\n");
            }
        } catch (IOException e) {
            // On a read error whatever was read so far is returned, possibly an empty string.
            Log2.debug("AboutFragment", "error reading licence");
        } finally {
            if(br != null) {
                try {
                    br.close();
                } catch(IOException e) {
                    Log2.debug("AboutFragment", "error reading licence");
                }
            }
        }
        return license.toString();
    }

    public static AboutFragment newInstance(){
        return new AboutFragment();
    }

    @Override
    protected int getSectionSize(int sectionIndex) {
        // Every section holds exactly one row.
        return 1;
    }

    @Override
    protected String getSectionTitle(int index) {
        return this.items.get(index).getTitle();
    }

    @Override
    protected View getItemView(int sectionIndex, int rowIndex) {

        // Section 1 is the help item, the second one added in onCreate, and it alone uses the
        // layout with a button.
        int layoutId = sectionIndex == 1
                ? AppResources.LayoutIds.listrow_about_app
                : AppResources.LayoutIds.listrow_about;

        final View v = View.inflate(getActivity(), layoutId, null);

        ((TextView) v.findViewById(AppResources.ViewIds.txt_title)).setText(this.items.get(sectionIndex).getDescription());

        // Listener binding and button label apply only to the help row.
        if(sectionIndex == 1) {
            bindLegalButton(v);
            ((Button) v.findViewById(AppResources.ViewIds.button)).setText(Utility.getStringByKey("app_aboutlegal"));
            ((Button) v.findViewById(AppResources.ViewIds.button)).setVisibility(FragmentActivitya.A);
        }
        return v;
    }

    /**
     * Rows have no tap action; only the help row's button reacts.
     */
    @Override
    protected void onItemSelected(int sectionIndex, int rowIndex) {
    }

    @Override
    protected int getHeaderLayoutId() {
        return AppResources.LayoutIds.main_section_header;
    }

    @Override
    protected View createListHeader() {
        // No list header view; the contents header is looked up inside the fragment's own layout
        // instead.
        return null;
    }

    @Override
    protected int getSectionCount() {
        // Three once onCreate has run.
        return this.items.size();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = (AboutListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Items are built once per fragment instance, before any view exists, and buildVersionText
        // runs a database query here.
        this.items = new ArrayList<>();

        //アプリ/DBバージョン
        this.items.add(new AboutItem(Utility.getStringByKey("app_versiontitle"), buildVersionText()));

        this.items.add(new AboutItem(Utility.getStringByKey("app_helptitle1"),
                Utility.getStringByKey("app_helptitle2")));

        //ライセンス
        this.items.add(new AboutItem(Utility.getStringByKey("help_Licence"), readLicense()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_about, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rebuildSections();
    }

    /**
     * Title and description pair for one section; toString returns the title.
     */
    private static class AboutItem {
        String title;
        String description;

        public AboutItem(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return(this.title);
        }
    }
}
