/*
 * Shows a search box at the top of a screen. When the user presses the keyboard's search action or
 * Enter, its text is split on spaces into keywords and handed to the host activity's
 * SearchNavigator. A clear button appears only while the box holds text. Touching the fragment's
 * root view, or dismissing the search, hides the soft keyboard and removes the selected look from
 * the box and the button. Listeners are attached in onResume and removed in onPause, so callbacks
 * arrive only while the fragment is resumed, and a clear requested while the fragment is hidden is
 * carried out later in onViewStateRestored.
 */
package com.valvirio.libra_eorzea.screens.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;

public class SearchBarFragment extends Fragment implements
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        TextView.OnEditorActionListener, SearchBarListener {

    /**
     * Host activity, cast in onAttach; the activity must implement SearchNavigator or that cast
     * throws ClassCastException.
     */
    private SearchNavigator searchListener;
    /**
     * Set by clearSearchText when the fragment is not visible; read and reset in
     * onViewStateRestored.
     */
    private boolean clearPending = false;

    /**
     * 入力内容が空の場合はクリアボタンを非表示にする。
     */
    private void updateClearButton(Editable s) {
        // INVISIBLE rather than GONE keeps the button's layout space, so the edit text does not
        // shift when the button appears or disappears.
        if (s.length() > 0) {
            getClearButton().setVisibility(View.VISIBLE);
        } else {
            getClearButton().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The edit text and the clear button change selected state together; onFocusChange and
     * hideKeyboard are the callers.
     */
    private void setSearchFocused(boolean focused) {
        getSearchEdit().setSelected(focused);
        getClearButton().setSelected(focused);
    }


    /**
     * 検索バー部分の高さを画面幅に合わせて調整する。
     */
    private void updateSearchBarHeight() {
        // Height follows the display width, not the fragment's own width, and the cast to int
        // drops any fraction.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ViewGroup.LayoutParams params = getContentBounds().getLayoutParams();
        // 幅に対する固定の比率で高さを決める。
        params.height = (int) (metrics.widthPixels / 1.7142857f);
        getContentBounds().setLayoutParams(params);
    }

    /**
     * Each view accessor looks the view up again through getView(), so it can only be used while
     * the fragment's view exists; before onCreateView returns, getView() is null.
     */
    private RelativeLayout getContentBounds() {
        return (RelativeLayout) getView().findViewById(AppResources.ViewIds.layout_content_bounds);
    }

    private EditText getSearchEdit() {
        return (EditText) getView().findViewById(AppResources.ViewIds.edt_search_top);
    }

    private ImageButton getClearButton() {
        return (ImageButton) getView().findViewById(AppResources.ViewIds.btn_search_delete_top);
    }

    private void hideKeyboard() {
        // Hiding the keyboard alone leaves focus in the edit text, so the root view is asked for
        // focus and the selected state is then cleared by hand.
        InputMethodManager manager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getSearchEdit().getWindowToken(), 0);
        getView().requestFocus();

        // Focused属性を更新
        setSearchFocused(false);
    }

    public static SearchBarFragment newInstance() {
        return new SearchBarFragment();
    }

    @Override
    public void rebuildSections() {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton(s);
    }

    @Override
    public void onSearchDismissed() {
        hideKeyboard();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void clearSearchText() {
        // Setting the text to empty fires afterTextChanged while the watcher is attached, which
        // hides the clear button.
        if (isVisible()) {
            getSearchEdit().setText("");
        } else {
            // 非表示の場合はステートリストア時にクリアする。
            clearPending = true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.searchListener = (SearchNavigator) activity;
    }

    @Override
    public void onClick(View v) {
        // The clear button is the only view given this click listener in onResume; the id check
        // keeps any other view from clearing the text.
        if (v.getId() == AppResources.ViewIds.btn_search_delete_top) {
            getSearchEdit().setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view itself.
        return inflater.inflate(AppResources.LayoutIds.fragment_home, container, false);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // The IME search action or the key-down half of an Enter press starts a search; the Enter
        // key-up falls through and returns false, so one press searches once.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // スペースで区切り、検索する キーワード ペア 条件の生成
            hideKeyboard();

            SearchParams params = new SearchParams();
            // The whole text goes through SearchParams.splitBySpace, and no other field of params
            // is set here.
            params.keywords = SearchParams.splitBySpace(getSearchEdit().getText().toString());

            searchListener.openWithStack(params, new Breadcrumbs(), true);

            // Returning true tells the editor that the action was handled.
            result = true;
        }

        return result;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setSearchFocused(hasFocus);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removal mirrors onResume one for one, so a pause and resume cycle does not stack a
        // second TextWatcher on the edit text.
        getClearButton().setOnClickListener(null);
        getSearchEdit().removeTextChangedListener(this);
        getSearchEdit().setOnEditorActionListener(null);
        getSearchEdit().setOnFocusChangeListener(null);

        getView().setOnTouchListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        getView().setOnTouchListener(this);
        getSearchEdit().setOnFocusChangeListener(this);
        getSearchEdit().setOnEditorActionListener(this);
        getSearchEdit().addTextChangedListener(this);
        getClearButton().setOnClickListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs for every touch event that reaches the root view, including moves, so the keyboard
        // closes on the first of them.
        hideKeyboard();

        // return falseとすることで、
        // 上位のイベントが飛んでくるようにする。
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getSearchEdit().setHint(Utility.getStringByKey("msg_common_Search"));
        // The clear button starts hidden, and onViewStateRestored then shows it if restored text
        // is present.
        getClearButton().setVisibility(View.INVISIBLE);

        updateSearchBarHeight();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called by hand with a null bundle; the method below does not read the bundle.
        onViewStateRestored(null);
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs from onStart, after the view state (the edit text) is restored, so the restored text
        // cannot overwrite the pending clear.
        if (clearPending) {
            clearPending = false;
            getSearchEdit().setText("");
        }
        // Neither restored text nor the clear above reaches afterTextChanged, because the
        // TextWatcher is only added in onResume, so the button is synced here.
        updateClearButton(getSearchEdit().getText());
    }
}
