/*
 * Shows the terms page from the app's assets in a WebView, with an accept/decline button panel
 * shown or hidden according to the show_buttons argument. newInstance stores that flag,
 * onViewCreated reads it and fills the texts, and onResume/onPause attach and detach the click
 * handler, so onClick reports the choice to the host's LegalListener only while resumed.
 */
package com.valvirio.libra_eorzea.screens.about;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivitya;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;

/**
 * 規約表示Fragment
 */
public class LegalFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity cast in onAttach; receives true for accept and false for decline.
     */
    private LegalListener listener;
    private ContentsHeaderView header;

    public static interface LegalListener{
        public void onTermsChoice(boolean accepted);
    }

    private void setupHeader(){
        // Hides the header's right button and titles the screen with the same key the about screen
        // uses for its legal button.
        header = ((ContentsHeaderView) getView().findViewById(AppResources.ViewIds.contents_header));
        header.setRightButton1Visibility(View.INVISIBLE);
        header.setTitle(Utility.getStringByKey("app_aboutlegal"));
    }

    private TextView getLeadTextView(){
        return (TextView)getView().findViewById(AppResources.ViewIds.lead_textview);
    }

    //規約表示
    private void loadTerms(){
        // Fixed asset path, so the same page loads whichever language is set.
        final String path = "file:///android_asset/terms_en.html";

        final WebView webview = (WebView)getView().findViewById(AppResources.ViewIds.webview);
        webview.loadUrl(path);
    }

    private Button getAcceptButton() {return((Button)getView().findViewById(AppResources.ViewIds.btn_accept));}
    private Button getDeclineButton() {return((Button)getView().findViewById(AppResources.ViewIds.btn_decline));}

    private boolean hasButtons(){
        // Requires arguments set by newInstance; getArguments() returns null otherwise and this
        // throws NullPointerException.
        return this.getArguments().getBoolean("show_buttons");
    }

    /**
     * Use this factory rather than the constructor so the show_buttons flag is in the arguments
     * bundle.
     */
    public static LegalFragment newInstance(boolean showButtons){
        LegalFragment f = new LegalFragment();

        Bundle args = new Bundle();
        args.putBoolean("show_buttons", showButtons);
        f.setArguments(args);
        return  f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host not implementing LegalListener fails here with ClassCastException.
        this.listener = (LegalListener) activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        final int id = v.getId();
        if(id == AppResources.ViewIds.btn_accept){
            this.listener.onTermsChoice(true);
        }else if(id == AppResources.ViewIds.btn_decline){
            this.listener.onTermsChoice(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutIds.fragment_terms, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Handlers are removed while paused so a click cannot reach the listener then; onResume
        // adds them back.
        getDeclineButton().setOnClickListener(null);
        getAcceptButton().setOnClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        getAcceptButton().setOnClickListener(this);
        getDeclineButton().setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupHeader();
        getAcceptButton().setText(Utility.getStringByKey("app_kiyaku_accept"));
        getDeclineButton().setText(Utility.getStringByKey("app_kiyaku_no_accept"));
        getLeadTextView().setText(Utility.getStringByKey("app_note10"));

        //ボタンの現れ方切り替え
        view.findViewById(AppResources.ViewIds.button_panel)
                .setVisibility(hasButtons() ? View.VISIBLE : FragmentActivitya.A);

        loadTerms();
    }
}
