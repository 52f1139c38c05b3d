/*
 * Hosts the account login page in a WebView and hands the session token to the host activity once
 * a page on the login-complete path has loaded. onAttach casts the activity to LoginCallback.
 * onViewCreated enables JavaScript on the WebView, tags its user agent and loads the login URL.
 * The inner LoginPageClient checks each finished page, reads the cookie string for that URL and
 * reports the token at most once, while load errors blank the page and report failure and SSL
 * errors cancel the load. A token button and an installation link forward taps to the callback,
 * and while resumed the fragment listens to layout changes on the activity root view to show or
 * hide the token area.
 */
package com.valvirio.libra_eorzea.screens.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivitya;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class LoginFragment extends Fragment implements
View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Drives the login flow from WebView events using callback, loginOkPath and cookieRegex of the
     * enclosing fragment, so it has to be created after onAttach has set callback and while
     * getActivity() is non-null, as onViewCreated does.
     */
    private class LoginPageClient extends WebViewClient {

        /**
         * Set after the first token is delivered, so a later load of the login_ok path, such as a
         * reload, does not report the token again.
         */
        private boolean loginDone = false;
        /**
         * Compiled once when the client is created, so the cookie name in AppConfig is read only
         * then.
         */
        private Pattern cookiePattern = Pattern.compile(cookieRegex());

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        
            // Returns every cookie held for this URL as one "name=value; name=value" string, which
            // the pattern below is matched against.
            String cookie = CookieManager.getInstance().getCookie(url);
            Log2.verbose(TAG, "onPageFinished url=" + url + " cookie=" + cookie);
            try {
                URL anUrl = new URL(url);
                if (loginOkPath().equals(anUrl.getPath()) && !loginDone) {
                    // The cookie name may come first in the string or follow a ';'. For example,
                    // "a=1; SID=abc; b=2" with name SID captures "abc".
                    Matcher matcher = cookiePattern.matcher(cookie);
                    // matches() needs the whole string to fit, which the trailing .* allows, and
                    // \w* stops the value at the first non-word character, so "SID=ab-c" yields
                    // "ab" and "SID=" yields an empty token.
                    if (matcher.matches()) {
                        callback.onTokenReceived(matcher.group(1));
                        // Set only after a match, so if the login_ok page finishes before the
                        // cookie is present, a later load of that path can still deliver the
                        // token.
                        loginDone = true;
                    }
                }
            } catch (MalformedURLException e) {
                // A URL that java.net.URL cannot parse, such as one whose scheme it has no handler
                // for, is logged and skipped without reporting success or failure.
                Log2.debug(TAG, "malformed url. value=" + url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Replaces the error page with a blank page before telling the host that login failed.
            view.loadUrl("about:blank");
            callback.onLoginFailed();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log2.debug(TAG, "onReceivedSslError error=" + error.toString());
            // Cancelling stops the load on any certificate error instead of proceeding, and no
            // failure is reported to the callback from here.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, including links and redirects, is loaded in this same WebView, and
            // returning true tells WebView the load was handled here.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Implemented by the host activity; onAttach casts the activity to it, so a host that does not
     * implement it fails with ClassCastException when the fragment attaches.
     */
    public interface LoginCallback {
        public void onTokenReceived(String token);
        public void onTokenRequested();
        public void onLoginFailed();
        public void onOpenUrl(String url);
    }

    private static final String TAG = "LoginFragment";
    private LoginCallback callback;

    /**
     * Built from the AppConfig base URL for the current activity, so the fragment must be attached
     * when this is called.
     */
    private String loginUrl() {
        return AppConfig.getBaseUrl(getActivity()) + "/lodestone/account/login?via=app";
    }

    private String loginOkPath() {
        return "/lodestone/account/login_ok";
    }

    // captures the value of the session cookie
    private String cookieRegex() {
        return "^(?:.*;)?\\s*" + AppConfig.getSessionCookieName(getActivity()) + "=(\\w*).*$";
    }

    /**
     * Picks the token button image by language: with current language "en" the name passed to
     * Utility.getDrawableId is selector_login_bt_token_en.
     */
    private int tokenButtonImageId() {
        String currentLang = PreferencesStore.getCurrentLang(getActivity());
        return Utility.getDrawableId(
            getActivity(), String.format("selector_login_bt_token_%s", currentLang));
    }

    /**
     * The test-build flag affects only the English choice, and any language other than ja, en, fr
     * or de gets the same page as a non-test English build.
     */
    private String tokenInstallationUrl() {
        String currentLang = PreferencesStore.getCurrentLang(getActivity());
        LBRApplication application = (LBRApplication) getActivity().getApplication();
        if ("ja".equals(currentLang)) {
            return "http://www.jp.publisher.example/account/otp/token.html";
        } else if ("en".equals(currentLang)) {
            if (application.isTestBuild()) {
                return "http://eu.publisher.example/en/myaccount/otp/token.html";
            } else {
                return "http://www.publisher.example/na/account/otp/token.html";
            }
        } else if ("fr".equals(currentLang)) {
            return "http://eu.publisher.example/fr/myaccount/otp/token.html";
        } else if ("de".equals(currentLang)) {
            return "http://eu.publisher.example/de/myaccount/otp/token.html";
        } else {
            return "http://www.publisher.example/na/account/otp/token.html";
        }
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (LoginCallback) activity;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the two views that register this fragment in onViewCreated; any
        // other id is ignored.
        if (R.id.btn_token == v.getId()) {
            callback.onTokenRequested();
        } else if (R.id.txt_token_installation == v.getId()) {
            callback.onOpenUrl(tokenInstallationUrl());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onGlobalLayout() {
        // Compares the activity's root view with the window's top-level view; when the soft
        // keyboard resizes the layout, the former shrinks while the latter keeps its height.
        View mainView = ((LoginActivity) getActivity()).getRootView();
        // a large height difference means the soft keyboard takes up the screen
        int heightDiff = mainView.getRootView().getHeight() - mainView.getHeight();
        if (heightDiff > FragmentActivitya.z) {
            // getView() is used without a null check; the listener is registered only from
            // onResume until onPause.
            View tokenArea = getView().findViewById(R.id.layout_token);
            tokenArea.setVisibility(FragmentActivitya.A);
        } else {
            View tokenArea = getView().findViewById(R.id.layout_token);
            tokenArea.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getView().setOnTouchListener(null);
        ViewTreeObserver observer = ((LoginActivity) getActivity()).getRootView().getViewTreeObserver();
        // Removes the listener from the same observer it was added to in onResume, choosing the
        // older or newer removal call by SDK version.
        if (Build.VERSION.SDK_INT < FragmentActivitya.B) {
            observer.removeGlobalOnLayoutListener(this);
        } else {
            observer.removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause; both casts require the host to be a LoginActivity.
        ViewTreeObserver observer = ((LoginActivity) getActivity()).getRootView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // The class-level SuppressLint silences the lint warning for enabling JavaScript here.
        webSettings.setJavaScriptEnabled(true);
        String userAgentString = webSettings.getUserAgentString();
        // Keeps the default user agent and appends the suffix " LIBRA/1.0".
        webSettings.setUserAgentString(userAgentString + " LIBRA/1.0");
        // The client is set before loadUrl so that the first page's finish and error events reach
        // it.
        webView.setWebViewClient(new LoginPageClient());
        webView.loadUrl(loginUrl());

        ImageButton btnToken = (ImageButton) view.findViewById(R.id.btn_token);
        btnToken.setImageResource(tokenButtonImageId());
        btnToken.setOnClickListener(this);

        TextView tokenInstallation = (TextView) view.findViewById(R.id.txt_token_installation);
        tokenInstallation.setText(Utility.getStringByKey("app_note13"));
        tokenInstallation.getPaint().setUnderlineText(true);
        tokenInstallation.setOnClickListener(this);
    }
}
