/*
 * Runs the main screen, which has a central content frame for detail and search fragments and two
 * side menus that ScrollerLayout slides into view: a left settings menu and a right personal menu.
 * On a cold start it shows a splash, loads assets and checks for data updates; on a later creation
 * it rebuilds the fragments and fetches the logged-in character. Callbacks from the panes and
 * detail screens lead into showFragment, which pushes onto the back stack and records the first
 * entry so backToHome can pop back to the home search bar. Fragment transactions are not allowed
 * after state is saved, so resets and the login result set pending flags that onResumeFragments
 * replays. The player's own character is held as JSON and as parsed detail, and it is saved and
 * restored when the activity is recreated.
 */
package com.valvirio.libra_eorzea.screens.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivitya;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.bugsense.trace.BugSenseHandler;
import com.google.analytics.tracking.android.EasyTracker;
import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.LBRBaseActivity;
import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.callbacks.LongActionListener;
import com.valvirio.libra_eorzea.common.callbacks.LongCallback;
import com.valvirio.libra_eorzea.common.callbacks.LongOpenListener;
import com.valvirio.libra_eorzea.common.callbacks.LongRemoveListener;
import com.valvirio.libra_eorzea.common.callbacks.LongSelectListener;
import com.valvirio.libra_eorzea.common.callbacks.NameCallback;
import com.valvirio.libra_eorzea.common.callbacks.NpcListener;
import com.valvirio.libra_eorzea.common.callbacks.StringCallback;
import com.valvirio.libra_eorzea.common.callbacks.TreasureBoxListener;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.enums.TreasureBoxRewardType;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.LocaleUtil;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.ApiAccountCharacter;
import com.valvirio.libra_eorzea.models.api.ApiErrorDelegate;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.ApiSelectCharacter;
import com.valvirio.libra_eorzea.models.api.CharacterDetailSource;
import com.valvirio.libra_eorzea.models.api.Logout;
import com.valvirio.libra_eorzea.models.api.MyCharacterApi;
import com.valvirio.libra_eorzea.models.api.ResourceCache;
import com.valvirio.libra_eorzea.models.api.WorldListRequest;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;
import com.valvirio.libra_eorzea.models.api.json.CharacterEquipment;
import com.valvirio.libra_eorzea.models.api.json.ServiceAccount;
import com.valvirio.libra_eorzea.screens.language.LanguageFragment;
import com.valvirio.libra_eorzea.screens.about.AboutFragment;
import com.valvirio.libra_eorzea.screens.about.LegalFragment;
import com.valvirio.libra_eorzea.screens.details.AchievementDetailFragment;
import com.valvirio.libra_eorzea.screens.details.CharacterDetailFragment;
import com.valvirio.libra_eorzea.screens.details.CharacterImageFragment;
import com.valvirio.libra_eorzea.screens.details.GatheringDetailFragment;
import com.valvirio.libra_eorzea.screens.details.InstanceContentDetailFragment;
import com.valvirio.libra_eorzea.screens.details.ItemDetailFragment;
import com.valvirio.libra_eorzea.screens.details.NpcDetailFragment;
import com.valvirio.libra_eorzea.screens.details.QuestDetailFragment;
import com.valvirio.libra_eorzea.screens.details.RecipeDetailFragment;
import com.valvirio.libra_eorzea.screens.details.TreasureBoxDetailFragment;
import com.valvirio.libra_eorzea.screens.login.AccountSelectFragment;
import com.valvirio.libra_eorzea.screens.login.CharacterSelectFragment;
import com.valvirio.libra_eorzea.screens.login.LoginActivity;
import com.valvirio.libra_eorzea.screens.mymenu.CharacterLinkshellFragment;
import com.valvirio.libra_eorzea.screens.mymenu.CharacterListBaseFragment;
import com.valvirio.libra_eorzea.screens.mymenu.CharacterSearchOptionFragment;
import com.valvirio.libra_eorzea.screens.mymenu.FreeCompanyFragment;
import com.valvirio.libra_eorzea.screens.mymenu.FriendsFragment;
import com.valvirio.libra_eorzea.screens.mymenu.LinkshellFragment;
import com.valvirio.libra_eorzea.screens.mymenu.MyMenuState;
import com.valvirio.libra_eorzea.screens.mymenu.SearchResultsFragment;
import com.valvirio.libra_eorzea.screens.mymenu.SomeonesCharacterFragment;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.CategoryOptionFragment;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchOptionFragment;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;
import com.valvirio.libra_eorzea.screens.search.SearchResultHost;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Implements the listener interfaces of its panes, detail fragments and content frame. Each
 * callback below either pushes a screen through showFragment, drives the panels, or starts an API
 * request whose result leads to one of these.
 */
public class TopActivity extends LBRBaseActivity implements View.OnClickListener, LongCallback,
        StringCallback, NameCallback, LongActionListener, LongSelectListener, EquipmentListener,
        NpcListener, LongRemoveListener, LongOpenListener, TreasureBoxListener, CharacterDetailSource,
        LanguageFragment.LanguageListener, AboutFragment.AboutListener,
        LegalFragment.LegalListener,
        CharacterDetailFragment.PortraitClickListener,
        AccountSelectFragment.AccountSelectListener, CharacterSelectFragment.CharacterSelectListener,
        ContentFrame.FlingCallback, LeftFragment.LeftNotificationCallback,
        RightFragment.NotificationCallback,
        CharacterListBaseFragment.CharacterSelectListener,
        CharacterSearchOptionFragment.SearchOptionListener,
        SearchResultsFragment.OnSearchOptionListener,
        LinkshellFragment.OnLinkshellChangeListener,
        CharacterLinkshellFragment.OnLinkshellSelectedListener,
        SomeonesCharacterFragment.CharacterMenuListener,
        SearchNavigator,
        SearchResultHost {

    private static final String TAG = "TopActivity";

    /**
     * Only the character JSON goes into the instance state; the parsed CharacterDetail is rebuilt
     * from it in onRestoreInstanceState.
     */
    private static final String KEY_MY_CHARACTER_JSON = "my_character_json";

    /**
     * Matches the LoginActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 1;

    private ScrollerLayout scrollerLayout;
    private SplashView splashView;
    /**
     * Holds the id of the first back-stack entry pushed since home, or -1 when the content frame
     * is at home. Example: pushes that return ids 3 and then 4 leave 3 stored, so an inclusive pop
     * to 3 removes both screens.
     */
    private int backStackId;
    private RelativeLayout grayView;
    /**
     * These flags are set when a reset or the login result arrives while state is saved.
     * onResumeFragments replays each one and clears it.
     */
    private boolean pendingHomeReset;
    private boolean pendingMenuReset;
    private boolean pendingLoginResult;
    /**
     * Holds the handler that posts the login completion; onLoggedIn sets it back to null.
     */
    private Handler loginHandler;

    // キャラクター検索の条件を保持する
    private MyMenuState characterSearchCondition;

    /**
     * Parsed form of myCharacterJson; both are null until a character is loaded and again after
     * logout. showRightPanel will not open the right menu while this is null.
     */
    private CharacterDetail myCharacter;
    private String myCharacterJson;

    static {
        FragmentActivitya.a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crash reporting starts first, and the locale is applied before setContentView so the
        // layout inflates with the stored language.
        super.onCreate(savedInstanceState);

        // Initialize Bugsense crashlog service
        String bugsenseApiKey = AppConfig.getAppKey(this);
        // A null key from AppConfig skips the Bugsense session.
        if (bugsenseApiKey != null) {
            BugSenseHandler.initAndStartSession(getApplicationContext(), bugsenseApiKey);
        }

        String language = PreferencesStore.getCurrentLang(this);
        // The locale is changed only when the stored language differs from the current one.
        if (!LocaleUtil.isCurrentLocale(language)) {
            LocaleUtil.setLanguage(this, language);
        }

        // Starts with no recorded back-stack entry, which means the content frame is at home.
        backStackId = -1;
        characterSearchCondition = new MyMenuState();

        // requestWindowFeature has to come before setContentView; Android rejects it once the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_top);
        scrollerLayout = (ScrollerLayout) findViewById(R.id.layout_scroller);
        // Only an uninitialized application goes through the splash and asset load. If init has
        // already run, for example when the activity is recreated, the fragments are rebuilt at
        // once and the character is requested.
        if (getLbrApplication().getInitState() == LBRApplication.InitState.NotInitialized) {
            showSplash();
        } else {
            resetWholeFragments();
            requestMyCharacter();
        }
    }

    /**
     * Adds the splash on top of the scroller and starts loading assets only after its fade-in
     * ends. On success it rebuilds the fragments, marks assets as loaded, and then runs an update
     * check when online, or dismisses the splash and fetches the character when offline. The
     * splash view leaves the layout only after its fade-out.
     */
    private void showSplash() {
        Log2.verbose(TAG, "showSplash");

        splashView = new SplashView(this);
        scrollerLayout.addView(splashView);
        splashView.setListener(new SplashView.SplashListener() {
            @Override
            public void onFadeInFinished(SplashView view) {
                getLbrApplication().initAssets(new LBRApplication.InitCallback() {
                    @Override
                    public void onInitDone(boolean succeed, int code) {
                        // When init fails, an error dialog whose OK button finishes the activity
                        // is shown, and the splash stays in place.
                        if (!succeed) {
                            showErrorDialog(code);
                            return;
                        }

                        resetWholeFragments();
                        // Setting AssetLoaded here makes a later onCreate skip the splash and take
                        // the direct branch.
                        getLbrApplication().setInitState(LBRApplication.InitState.AssetLoaded);
                        if (Utility.isNetworkConnected(TopActivity.this)) {
                            // The update check is tagged Splash. Its outcome callbacks, such as
                            // onDataReady, onNoUpdateNeeded and retryAfterDialog, dismiss the
                            // splash and continue startup.
                            checkForUpdate(UpdateCheckReason.Splash);
                        } else {
                            dismissSplash();
                            requestMyCharacter();
                        }
                    }
                });
            }

            @Override
            public void onFadeOutFinished(SplashView view) {
                // Removal waits for the fade-out, so the splash does not vanish in the middle of
                // the animation.
                scrollerLayout.removeView(splashView);
            }
        });
        splashView.fadeIn();
    }

    private void dismissSplash() {
        Log2.verbose(TAG, "dismissSplash");

        // Relies on showSplash having run, because splashView is only assigned there. The fade-out
        // then triggers the removal in onFadeOutFinished.
        splashView.fadeOut();
    }

    /**
     * Rebuilds the home screen and both side panes. If state is already saved it only sets
     * pendingHomeReset. That covers the menus too, because the deferred call ends in
     * resetMenuFragments.
     */
    private void resetWholeFragments() {
        Log2.verbose(TAG, "resetWholeFragments");

        if (isStateSaved()) {
            Log2.verbose(TAG, "Activity is in background. Cannot perform resetWholeFragments().");
            pendingHomeReset = true;
            return;
        }

        // Popping to home first clears the pushed screens, so the replace below leaves only the
        // new home in the content frame.
        backToHome();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit);
        SearchBarFragment searchBarFragment = new SearchBarFragment();
        // The "home_fragment" tag lets clearSearchCondition find the search bar again later.
        fragmentTransaction.replace(R.id.content_frame, searchBarFragment, "home_fragment");

        // This transaction is not added to the back stack, so the new search bar is the bottom
        // layer that backToHome returns to.
        fragmentTransaction.commit();

        resetMenuFragments();
    }

    /**
     * Installs new left and right fragments. If a panel is open, it stays visible and the opposite
     * one is hidden, so panel state and fragment visibility match after a reset.
     */
    private void resetMenuFragments() {
        Log2.verbose(TAG, "resetMenuFragments");

        if (isStateSaved()) {
            Log2.verbose(TAG, "Activity is in background. Cannot perform resetMenuFragments().");
            pendingMenuReset = true;
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit);
        LeftFragment leftFragment = new LeftFragment();
        fragmentTransaction.replace(R.id.content_frame_left, leftFragment);
        RightFragment rightFragment = new RightFragment();
        fragmentTransaction.replace(R.id.content_frame_right, rightFragment);
        // State Left means the left panel is open, so only the right fragment is hidden; in the
        // Right state the left is hidden instead.
        if (ScrollerLayout.State.Left == scrollerLayout.getState()) {
            fragmentTransaction.hide(rightFragment);
        } else if (ScrollerLayout.State.Right == scrollerLayout.getState()) {
            fragmentTransaction.hide(leftFragment);
        }
        fragmentTransaction.commit();

        // Notify the open panel once the transaction has run.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (ScrollerLayout.State.Left == scrollerLayout.getState()) {
                    getLeftFragment().onPanelShown();
                } else if (ScrollerLayout.State.Right == scrollerLayout.getState()) {
                    getRightFragment().rebuildSections();
                }
            }
        });
    }

    /**
     * Clears the typed search text in the home bar and in both panes. Each lookup is null-checked
     * because findFragment returns null when that fragment has not been added yet.
     */
    private void clearSearchCondition() {
        Log2.verbose(TAG, "clearSearchCondition");

        SearchBarFragment searchBarFragment = (SearchBarFragment) getSupportFragmentManager().findFragmentByTag("home_fragment");
        if (null != searchBarFragment) {
            searchBarFragment.clearSearchText();
        }

        LeftFragment leftFragment = getLeftFragment();
        if (null != leftFragment) {
            leftFragment.clearSearchText();
        }

        RightFragment rightFragment = getRightFragment();
        if (null != rightFragment) {
            rightFragment.clearSearchText();
        }
    }

    /**
     * An NA-region user who has not accepted the terms is shown LegalFragment built with true.
     * onTermsChoice comes back here after acceptance. All other users go to LoginActivity for a
     * result, and a gray overlay covers the screen until onActivityResult.
     */
    private void startLoginOrTerms() {
        if (getLbrApplication().isNaRegion() && !PreferencesStore.isTermsAccepted(this)) {
            showFragment(LegalFragment.newInstance(true));
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
            showGrayOverlay();
        }
    }

    /**
     * Runs from the runnable posted in onActivityResult or is replayed by onResumeFragments. It
     * pops to home and pushes the player's own character screen.
     */
    public void onLoggedIn() {
        Log2.verbose(TAG, "onLoggedin");
        loginHandler = null;

        backToHome();
        showDetailHome();
    }

    /**
     * Fetches the world list before opening the search options. The fragment gets that JSON plus
     * the shared condition, so it opens with the criteria used last time.
     */
    private void showCharacterSearchOption() {
        showProgressDialog();
        WorldListRequest.fetch(this, new WorldListRequest.WorldListListener() {
            @Override
            public void onResult(int code, String jsonString, ApiError error) {
                dismissProgressDialog();
                // The option screen is shown only when handleError does not report an error.
                if (!handleError(code, error)) {
                    showFragment(CharacterSearchOptionFragment.newInstance(jsonString, characterSearchCondition));
                }
            }
        });
    }

    /**
     * Loads the service accounts and their characters. If no accounts are returned, nothing is
     * shown. With exactly one account the account picker is skipped and characters for index 0 are
     * listed; with two or more, the account picker comes first.
     */
    public void requestServiceAccounts() {
        showProgressDialog();
        ApiAccountCharacter.fetchCharacters(this, new ApiAccountCharacter.CharactersListener() {
            @Override
            public void onResult(int code, String jsonString, ApiError error) {
                dismissProgressDialog();
                if (handleError(code, error)) {
                    return;
                }

                List<ServiceAccount> accounts = ApiAccountCharacter.parseCharacters(jsonString);

                if (accounts.size() > 0) {
                    // Popping to home first makes the selection screen sit directly above home.
                    backToHome();

                    if (accounts.size() == 1) {
                        showFragment(CharacterSelectFragment.newInstance(0, jsonString));
                    } else {
                        showFragment(AccountSelectFragment.newInstance(jsonString));
                    }
                    collapseRightPanel();
                }
            }
        });
    }

    /**
     * Shows the player's own character screen, built below with a null character id. When the top
     * fragment is a CharacterDetailFragment reporting isCharacterIdMissing, nothing new is pushed,
     * so repeated requests do not stack copies.
     */
    public void showDetailHome() {
        collapseRightPanel();

        if (getCurrentFragment() instanceof CharacterDetailFragment) {
            if (((CharacterDetailFragment) getCurrentFragment()).isCharacterIdMissing()) {
                return;
            }
        }

        showFragment(CharacterDetailFragment.newInstance(null, myCharacterJson));
    }

    /**
     * This and the next two methods close the right menu, pop to home and push a list built from
     * the player's own character JSON, so each list sits directly above home.
     */
    public void showMyFriends() {
        collapseRightPanel();
        backToHome();
        showFragment(FriendsFragment.newInstance(myCharacterJson));
    }

    public void showMyLinkshells() {
        collapseRightPanel();
        backToHome();
        showFragment(LinkshellFragment.newInstance(myCharacterJson));
    }

    public void showMyFreeCompany() {
        collapseRightPanel();
        backToHome();
        showFragment(FreeCompanyFragment.newInstance(myCharacterJson));
    }

    /**
     * An X position of 0 means no panel is open, and a negative X means the left panel is open. A
     * positive X, where the right panel is open, falls through both branches, so the left button
     * does nothing then.
     */
    private void toggleLeftPanel() {

        int pos = scrollerLayout.getScrollerPositionX();

        if (pos == 0) {
            showLeftPanel();
        } else if (pos < 0) {
            closeLeftPanel();
        }
    }

    /**
     * Mirrors toggleLeftPanel. Position 0 opens the right panel, a positive X closes it, and a
     * negative X, with the left open, is ignored.
     */
    private void toggleRightPanel() {

        int pos = scrollerLayout.getScrollerPositionX();

        if (pos == 0) {
            showRightPanel();
        } else if (pos > 0) {
            closeRightPanel();
        }
    }

    /**
     * Does nothing if the left panel is already open or the left fragment is not attached yet. The
     * right fragment is hidden so only the left one shows behind the content. The current screen's
     * search is dismissed, the left pane is told it is visible, and then the content slides.
     * Intercept is turned on here and off again in slideOutLeftPanel.
     */
    private void showLeftPanel() {
        if (scrollerLayout.getState() != ScrollerLayout.State.Left
                && getLeftFragment() != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.show(getLeftFragment());
            fragmentTransaction.hide(getRightFragment());
            fragmentTransaction.commit();

            if (getCurrentFragment() instanceof SearchBarListener) {
                ((SearchBarListener) getCurrentFragment()).onSearchDismissed();
            }
            getLeftFragment().onPanelShown();

            scrollerLayout.openLeft();
            getContentFrame().setIntercept(true);
        }
    }

    /**
     * Closes with no delay; collapseLeftPanel is the delayed variant.
     */
    private void closeLeftPanel() {
        slideOutLeftPanel(0);
    }

    /**
     * Same as closeLeftPanel except for the delay; closing passes 0.
     */
    private void collapseLeftPanel() {
        slideOutLeftPanel(FragmentActivitya.z);
    }

    /**
     * Needs a loaded character, so the right menu cannot open before the character fetch has
     * succeeded. The right pane rebuilds its sections before the content slides away.
     */
    private void showRightPanel() {
        if (scrollerLayout.getState() != ScrollerLayout.State.Right
                && myCharacter != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.hide(getLeftFragment());
            fragmentTransaction.show(getRightFragment());
            fragmentTransaction.commit();

            if (getCurrentFragment() instanceof SearchBarListener) {
                ((SearchBarListener) getCurrentFragment()).onSearchDismissed();
            }
            getRightFragment().rebuildSections();

            scrollerLayout.openRight();
            getContentFrame().setIntercept(true);
        }
    }

    /**
     * Closes with no delay, which is used for the back key, taps and flings. The collapse variant
     * below is used when a new screen is pushed.
     */
    private void closeRightPanel() {
        slideOutRightPanel(0);
    }

    private void collapseRightPanel() {
        slideOutRightPanel(FragmentActivitya.z);
    }

    /**
     * Does nothing unless state is not saved and the left panel is actually open. The current
     * screen rebuilds its sections, the left pane is told it is hidden, the scroller closes after
     * the given delay, and intercept is turned off.
     */
    private void slideOutLeftPanel(int delay) {
        if (!isStateSaved() && scrollerLayout.getState() == ScrollerLayout.State.Left) {
            if (getCurrentFragment() instanceof SearchBarListener) {
                ((SearchBarListener) getCurrentFragment()).rebuildSections();
            }
            getLeftFragment().onPanelHidden();
            scrollerLayout.closeLeft(delay);
            getContentFrame().setIntercept(false);
        }
    }

    /**
     * Same as slideOutLeftPanel for the right side; here the right pane's search is dismissed.
     */
    private void slideOutRightPanel(int delay) {
        if (!isStateSaved() && scrollerLayout.getState() == ScrollerLayout.State.Right) {
            if (getCurrentFragment() instanceof SearchBarListener) {
                ((SearchBarListener) getCurrentFragment()).rebuildSections();
            }
            getRightFragment().onSearchDismissed();
            scrollerLayout.closeRight(delay);
            getContentFrame().setIntercept(false);
        }
    }

    /**
     * The application-wide SQLite database, used to parse character detail and to resolve the
     * result class of a search.
     */
    private SQLiteDatabase getDatabase() {
        return getLbrApplication().getDatabase();
    }

    /**
     * The header buttons are looked up by id on every call instead of being cached in fields.
     */
    private ImageButton getLeftButton() {
        return (ImageButton) findViewById(R.id.btn_left);
    }

    private ImageButton getRightButton() {
        return (ImageButton) findViewById(R.id.btn_right);
    }

    private ImageButton getHomeButton() {
        return (ImageButton) findViewById(R.id.btn_home);
    }

    /**
     * Returns null until a resetMenuFragments transaction has placed a LeftFragment in the left
     * container.
     */
    private LeftFragment getLeftFragment() {
        return (LeftFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_left);
    }

    private RightFragment getRightFragment() {
        return (RightFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame_right);
    }

    private ContentFrame getContentFrame() {
        return (ContentFrame) findViewById(R.id.content_frame);
    }

    /**
     * Pushes a screen onto the content frame's back stack. While state is saved the request is
     * dropped with no pending flag, unlike the resets. The four animations slide screens in when
     * pushed and slide them back when popped.
     */
    private void showFragment(Fragment fragment) {

        if (isStateSaved()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);

        // Because addToBackStack was called, commit returns the id of the new back-stack entry.
        int entryId = fragmentTransaction.commit();

        // Only the first push after home is recorded; later pushes keep the stored id, so
        // backToHome can remove the whole chain at once.
        if (backStackId == -1) {
            backStackId = entryId;
        }
    }

    /**
     * Pops the recorded entry and everything above it, then marks the frame as being at home.
     * While state is saved nothing is popped and backStackId keeps its value.
     */
    private void backToHome() {
        Log2.verbose(TAG, "backToHome");

        if (isStateSaved()) {
            return;
        }

        if (backStackId != -1) {
            getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackId = -1;
        }
    }

    /**
     * Passes false, unlike the terms prompt in startLoginOrTerms, which passes true.
     */
    @Override
    public void onLegalButtonClicked() {
        showFragment(LegalFragment.newInstance(false));
    }

    /**
     * Left toggles the settings panel. Right toggles the personal menu when logged in; otherwise
     * it starts an update check tagged Login, whose outcome leads to startLoginOrTerms. Home pops
     * to home and clears all search text.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_left) {
            toggleLeftPanel();
        } else if (id == R.id.btn_right) {
            if (isLoggedIn()) {
                String characterId = PreferencesStore.getCharacterId(this);
                if (characterId != null) {
                    // character selection completed
                    toggleRightPanel();
                } else {
                    // reselect character
                    requestServiceAccounts();
                }
            } else {
                // firstly login
                checkForUpdate(UpdateCheckReason.Login);
            }

        } else if (id == R.id.btn_home) {
            backToHome();

            clearSearchCondition();
        }
    }

    /**
     * Used on logout; a later requestMyCharacter sees the null and fetches again.
     */
    private void clearMyCharacter() {
        myCharacter = null;
        myCharacterJson = null;
    }

    /**
     * Parsing uses the database and the current language, so it is redone after a language change
     * to get names in the new language.
     */
    private void restoreMyCharacter() {
        if (myCharacterJson != null) {
            myCharacter = MyCharacterApi.parseCharacterDetail(this, getDatabase(), PreferencesStore.getCurrentLang(this), myCharacterJson);
        }
    }

    /**
     * Stores the JSON and returns the freshly parsed detail, which callers of
     * CharacterDetailSource use right away.
     */
    @Override
    public CharacterDetail setCurrentCharacterJson(String json) {
        myCharacterJson = json;
        myCharacter = MyCharacterApi.parseCharacterDetail(this, getDatabase(), PreferencesStore.getCurrentLang(this), myCharacterJson);
        return myCharacter;
    }

    /**
     * Does nothing when logged out or when a character is already loaded, so repeated calls after
     * a successful fetch are no-ops.
     */
    private void requestMyCharacter() {
        Log2.verbose(TAG, "requestMyCharacgter isLoggedIn=" + isLoggedIn());
        if (isLoggedIn() && myCharacter == null) {
            showProgressDialog();
            MyCharacterApi.start(this, new MyCharacterApi.CharacterCallback() {
                @Override
                public void onResult(int code, String jsonString, ApiError error) {
                    dismissProgressDialog();
                    String url = MyCharacterApi.buildUrl(TopActivity.this);
                    // Success is judged by whether the response for this URL is now in
                    // ResourceCache, not by the result code. On a miss, an error dialog that
                    // offers logout is shown.
                    if (ResourceCache.isCached(url)) {
                        Log2.verbose(TAG, "requestMyCharacgter success.");
                        setCurrentCharacterJson(jsonString);
                        updateHeaderButtons(GlobalHeaderStatus.LoggedIn);
                    } else {
                        handleErrorWithType(code, error, ApiErrorDelegate.StatusErrorMsgType.DIALOG_WITH_LOGOUT);
                        Log2.verbose(TAG, "requestMyCharacgter faild.");
                    }
                }
            });
        }
    }

    /**
     * Login covers a stored character id whose detail is not loaded yet; in that state the right
     * button is hidden.
     */
    enum GlobalHeaderStatus {
        NotLoggedIn,
        Login,
        LoggedIn;

    }

    private void updateHeaderButtons(GlobalHeaderStatus status) {
        switch (status) {
            case NotLoggedIn: {
                getLeftButton().setVisibility(View.VISIBLE);
                getRightButton().setVisibility(View.VISIBLE);
                // Clearing the background resource leaves only the image selector drawn on the
                // right button.
                getRightButton().setBackgroundResource(0);
                getRightButton().setImageResource(R.drawable.selector_header_bt_login);
                break;
            }
            case Login: {
                getLeftButton().setVisibility(View.VISIBLE);
                getRightButton().setVisibility(View.INVISIBLE);
                break;
            }
            case LoggedIn: {
                getLeftButton().setVisibility(View.VISIBLE);
                getRightButton().setVisibility(View.VISIBLE);
                getRightButton().setBackgroundResource(0);
                getRightButton().setImageResource(R.drawable.selector_header_bt_my);
                break;
            }
        }
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The presence of a stored character id is the only test for being logged in.
     */
    private boolean isLoggedIn() {
        return PreferencesStore.getCharacterId(this) != null;
    }

    /**
     * Listeners are attached here and removed in onPause, so clicks and flings are handled only
     * while the activity is resumed. The header state is chosen from the login state and whether
     * the character detail is loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getLeftButton().setOnClickListener(this);
        getRightButton().setOnClickListener(this);
        getHomeButton().setOnClickListener(this);
        getContentFrame().setOnFlingListener(this);

        if (isLoggedIn()) {
            if (myCharacter == null) {
                updateHeaderButtons(GlobalHeaderStatus.Login);
            } else {
                updateHeaderButtons(GlobalHeaderStatus.LoggedIn);
            }
        } else {
            updateHeaderButtons(GlobalHeaderStatus.NotLoggedIn);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        getContentFrame().setOnFlingListener(null);
        getLeftButton().setOnClickListener(null);
        getRightButton().setOnClickListener(null);
        getHomeButton().setOnClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop are paired with onStart and onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A null JSON is saved as null, and restore then leaves myCharacter untouched.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MY_CHARACTER_JSON, myCharacterJson);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs before onResume, so the header update in onResume already
        // sees the restored character.
        myCharacterJson = savedInstanceState.getString(KEY_MY_CHARACTER_JSON);
        if (myCharacterJson != null) {
            myCharacter = MyCharacterApi.parseCharacterDetail(this, getDatabase(), PreferencesStore.getCurrentLang(this), myCharacterJson);
        }
    }

    @Override
    protected void onResumeFragments() {
        // This runs once fragments are resumed and state is no longer saved, so deferred
        // transactions can now commit. The home reset runs first, then the menu reset, then the
        // login completion that pushes onto the rebuilt home.
        super.onResumeFragments();

        if (pendingHomeReset) {
            resetWholeFragments();
            pendingHomeReset = false;
        }

        if (pendingMenuReset) {
            resetMenuFragments();
            pendingMenuReset = false;
        }

        if (pendingLoginResult) {
            onLoggedIn();
            pendingLoginResult = false;
        }
    }

    public void showCharacterSelect(int accountIndex, String jsonString) {
        showFragment(CharacterSelectFragment.newInstance(accountIndex, jsonString));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being displayed.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open panel and consumes the event. With no panel open, the default
        // handling pops the top screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (scrollerLayout.getState() == ScrollerLayout.State.Left) {
                closeLeftPanel();
                return true;
            } else if (scrollerLayout.getState() == ScrollerLayout.State.Right) {
                closeRightPanel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_dev_settings:
            openDevSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openDevSettings() {
        Intent intent = new Intent(this, DevSettingsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log2.verbose(TAG, "onActivityResult");
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                Log2.verbose(TAG, "REQUEST_CODE_LOGIN");
                if (resultCode == RESULT_OK) {
                    // A successful login returns the character JSON in the "character_json" extra,
                    // and it is parsed at once.
                    final String characterProfileJson = data.getStringExtra("character_json");
                    setCurrentCharacterJson(characterProfileJson);

                    // The fragment work is posted to a later turn of the main looper. If state is
                    // still saved when it runs, pendingLoginResult defers it to onResumeFragments.
                    loginHandler = new Handler();
                    loginHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isStateSaved()) {
                                Log2.verbose(TAG, "Activity is in background. Cannot perform onLoggedin().");
                                pendingLoginResult = true;
                            } else {
                                onLoggedIn();
                            }
                        }
                    });
                } else {
                    // A cancelled login only removes the overlay and progress dialog that
                    // startLoginOrTerms showed.
                    hideGrayOverlay();
                }
                break;
        }
    }

    @Override
    protected void onDataReady() {
        // For the API reason only the side panes are rebuilt and the content frame's back stack is
        // kept; every other reason rebuilds the whole screen.
        if (isApiReason()) {
            resetMenuFragments();
        } else {
            resetWholeFragments();
        }

        if (isSplashReason()) {
            dismissSplash();
        }

        // Each reason shows the same completion dialog, but OK does something different. Login
        // continues to terms or login, API shows progress and clears the pending API error if
        // there is one, and any other reason fetches the character.
        if (super.isLoginReason()) {
            Utility.showOkDialog(TopActivity.this, Utility.getStringByKey("app_dbupdate_complete"), null, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startLoginOrTerms();
                }
            });
        } else if (super.isApiReason()) {
            Utility.showOkDialog(TopActivity.this, Utility.getStringByKey("app_dbupdate_complete"), null, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (hasPendingApiError()) {
                        showProgressDialog();
                        clearPendingApiError();
                    }
                }
            });
        } else {
            Utility.showOkDialog(TopActivity.this, Utility.getStringByKey("app_dbupdate_complete"), null, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestMyCharacter();
                }
            });
        }
    }

    @Override
    protected void onUpdateCancelled() {
        // Declining an update logs out a logged-in user, unless the check came from the left menu.
        if (isSplashReason()) {
            dismissSplash();
        }

        if (isLoggedIn() && !isLeftMenuReason()) {
            if (isLoggedIn()) {
                logout();
            }
        }
    }

    @Override
    protected void onAppUpdateReturn() {
        if (isSplashReason()) {
            dismissSplash();
        }

        // After the app-update prompt (declined, or back from the store), a logged-in user is
        // logged out unless the check came from the left menu.
        if (!isLeftMenuReason()) {
            if (isLoggedIn()) {
                logout();
            }
        }
    }

    @Override
    protected void onNoUpdateNeeded() {
        // The splash check continues startup, the login check moves on to terms or login, and a
        // check from the left menu just reports that no update is needed.
        if (isSplashReason()) {
            dismissSplash();

            requestMyCharacter();
        } else if (isLoginReason()) {
            startLoginOrTerms();
        } else {
            Utility.showMessageDialog(this, Utility.getStringByKey("app_note2"));
        }
    }

    @Override
    protected void showUpdateError(int dbResult, int i18nResult) {
        // During the splash the error dialog is skipped, and retryAfterDialog continues startup at
        // once.
        if (!isSplashReason()) {
            Utility.showErrorDialogForCodes(this, dbResult, i18nResult);
        }
        retryAfterDialog();
    }

    @Override
    protected void onStoreOpened() {
    }

    @Override
    protected void showDownloadError(int dbResult, int i18nResult) {
        // Startup continues only after the error dialog is dismissed.
        Utility.showErrorDialogForCodesWithDismiss(this, dbResult, i18nResult, new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                retryAfterDialog();
            }
        });
    }

    @Override
    protected void onInitFailed(int errorCode) {
        Utility.showErrorDialogWithOkCallback(this, errorCode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryAfterDialog();
            }
        });
    }

    /**
     * Only the splash path continues, by dismissing the splash and requesting the character; for
     * other reasons the dialog is the only response.
     */
    private void retryAfterDialog() {
        if (isSplashReason()) {
            dismissSplash();

            requestMyCharacter();
        }
    }

    /**
     * A new overlay is inflated on each call and assigned to grayView, so hideGrayOverlay removes
     * only the most recent one. The progress dialog shown here is paired with the dismiss in
     * hideGrayOverlay.
     */
    public void showGrayOverlay() {
        showProgressDialog();
        grayView = (RelativeLayout) View.inflate(this, R.layout.gray_view, null);
        scrollerLayout.addView(grayView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }

    public void hideGrayOverlay() {
        scrollerLayout.removeView(grayView);
        dismissProgressDialog();
    }

    public void hideGrayOverlayDelayed() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hideGrayOverlay();
            }
        }, 500L);
    }

    @Override
    public void onLanguageSelected(String language) {
        // Strings are reloaded first, then the character is re-parsed in the new language, and
        // finally every fragment is rebuilt, which also pops all pushed screens.
        StringResources.loadStrings(getApplicationContext());
        restoreMyCharacter();
        resetWholeFragments();
    }

    private void showErrorDialog(int errorCode) {
        // Used for a failed asset init at startup; OK closes the activity.
        Utility.showErrorDialogWithOkCallback(this, errorCode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onGatheringSelected(long key) {
        Log2.verbose(TAG, "onGatheringSelected key=" + key);

        // This and the following detail callbacks each push one detail screen above the current
        // screen, so Back returns to the list that made the selection.
        showFragment(GatheringDetailFragment.newInstance(key));
    }

    @Override
    public void onAchievementSelected(long key) {
        Log2.verbose(TAG, "onAchievementSelected key=" + key);

        showFragment(AchievementDetailFragment.newInstance(key));
    }

    @Override
    public void onNpcSelected(long key, NpcType npcType) {
        Log2.verbose(TAG, "onNpcSelected key=" + key + " npcType=" + npcType);

        showFragment(NpcDetailFragment.newInstance(key, npcType));
    }

    @Override
    public void onEquipmentSelected(CharacterEquipment equipment, String characterJsonString) {
        Log2.verbose(TAG, String.format("onItemSelected(with characterJson) equipment.equippedSlot=%s key=%d", equipment.equippedSlot, equipment.Key));

        // The character JSON goes along with the equipment so the item screen can show it in that
        // character's context.
        showFragment(ItemDetailFragment.newInstance(equipment, characterJsonString));
    }

    @Override
    public void onInstanceContentSelected(long key) {
        Log2.verbose(TAG, "onInstanceContentSelected key=" + key);

        showFragment(InstanceContentDetailFragment.newInstance(key));
    }

    @Override
    public void onItemSelected(long key) {
        Log2.verbose(TAG, "onItemSelected key=" + key);

        showFragment(ItemDetailFragment.newInstance(key));
    }

    @Override
    public void onQuestSelected(long key) {
        Log2.verbose(TAG, "onQuestSelected key=" + key);

        showFragment(QuestDetailFragment.newInstance(key));
    }

    @Override
    public void onRecipeSelected(long key) {
        Log2.verbose(TAG, "onRecipeSelected key=" + key);

        showFragment(RecipeDetailFragment.newInstance(key));
    }

    @Override
    public void onTreasureBoxSelected(int index, long key, TreasureBoxRewardType type) {
        Log2.verbose(TAG, "onTreasureBoxSelected treasureIndex=" + index + " instanceContent=" + key + " type=" + type);

        // The index is passed through together with the instance content key and the reward type.
        showFragment(TreasureBoxDetailFragment.newInstance(index, key, type));
    }

    @Override
    public void onPortraitClick(String characterJson) {
        showFragment(CharacterImageFragment.newInstance(characterJson));
    }

    @Override
    public void onCharacterSelected(String characterId) {
        Log2.verbose(TAG, "OnCharacterSelected");
        showProgressDialog();
        ApiSelectCharacter.selectCharacter(this, characterId, new ApiSelectCharacter.SelectCharacterListener() {
            @Override
            public void onResult(int code, ApiError error) {
                dismissProgressDialog();
                if (handleError(code, error)) {
                    return;
                }

                showProgressDialog();
                PreferencesStore.setCharacterId(TopActivity.this, characterId);
                MyCharacterApi.start(TopActivity.this, new MyCharacterApi.CharacterCallback() {
                    @Override
                    public void onResult(int code, String json, ApiError error) {
                        dismissProgressDialog();
                        if (handleError(code, error)) {
                            return;
                        }
                        setCurrentCharacterJson(json);

                        showDetailHome();
                    }
                });
            }
        });
    }

    @Override
    public void onServiceAccountSelected(int position, String jsonString) {
        Log2.verbose(TAG, "OnServiceAccountSelected");

        // The list position picks which account's characters are listed.
        showCharacterSelect(position, jsonString);
    }

    @Override
    public CharacterDetail getCurrentCharacterDetail() {
        // Returns null while no character is loaded.
        return myCharacter;
    }

    @Override
    protected void onForcedLogout() {
        logout();
    }

    @Override
    public void onLogout() {
        logout();
    }

    @Override
    public void onCommentSelected(String path) {
        StringBuilder url = new StringBuilder();
        url.append(AppConfig.getBaseUrl(TopActivity.this));
        url.append("/lodestone/playguide/db/");
        // The path is appended unencoded. Example: path "abc" gives base +
        // "/lodestone/playguide/db/abc/#comment".
        url.append(path);
        url.append("/");
        url.append("#comment");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        // Tagging the intent with the package name lets the browser reuse one window for links
        // from this app.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
        startActivity(intent);
    }

    @Override
    public void onNamePanelClick(String characterId, String jsonString) {
        showFragment(CharacterDetailFragment.newInstance(characterId, jsonString));
    }

    @Override
    public void onCharacterSelectedByMenu(String characterId) {
        showFragment(SomeonesCharacterFragment.newInstance(characterId));
    }

    @Override
    public void onFreeCompanyClick(String characterJson) {
        showFragment(FreeCompanyFragment.newInstance(characterJson));
    }

    @Override
    public void onOptionClick(SearchParams searchParams, Breadcrumbs breadcrumbs) {
        Log2.verbose(TAG, "onCategoryOptionSelected cond=" + searchParams + " breadcrumbs=" + breadcrumbs);

        showFragment(CategoryOptionFragment.newInstance(searchParams, breadcrumbs));
    }

    /**
     * The left panel is collapsed with its delay while the legal text is pushed in view-only mode.
     */
    public void showLegalScreen() {
        collapseLeftPanel();
        showFragment(LegalFragment.newInstance(false));
    }

    @Override
    public void onCharacterSearchCommit(String keyword) {
        Log2.verbose(TAG, "onCharacterSearchCommit keyword:" + keyword);

        // Closing the menu and popping to home first places the results directly above home.
        collapseRightPanel();
        backToHome();

        // The shared search condition is cleared, then filled with the keyword and the current
        // language as its only language filter.
        characterSearchCondition.reset();
        characterSearchCondition.name = keyword;
        String[] langs = { PreferencesStore.getCurrentLang(this) };
        characterSearchCondition.langs = langs;

        showFragment(SearchResultsFragment.newInstance(characterSearchCondition));
    }

    @Override
    public void onSearchRequested(MyMenuState state) {
        // The condition object from the options screen replaces the shared one by reference, so
        // the next options screen starts from these criteria.
        backToHome();
        characterSearchCondition = state;
        showFragment(SearchResultsFragment.newInstance(state));
    }

    private void confirmLogout() {
        // Logout runs only when the user confirms the prompt.
        Utility.showYesNoPrompt(this, Utility.getStringByKey("app_note3"), null, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
    }

    @Override
    public void onNotificationSelected(LeftFragment.LeftNotificationKind kind) {
        switch (kind) {
            case DataUpdate: {
                // A check tagged LeftMenu is never followed by a logout in onUpdateCancelled or
                // onAppUpdateReturn.
                checkForUpdate(UpdateCheckReason.LeftMenu);
                break;
            }
            case ChaceClear: {
                showCacheClearDialog();
                break;
            }
            case LangChange: {
                showLanguageScreen();
                break;
            }
            case About: {
                showAboutScreen();
                break;
            }
            case Terms: {
                showLegalScreen();
                break;
            }
            case SecurityToken: {
                openOtpApp();
                break;
            }
            case WebSite: {
                // The three external links open in whatever app handles ACTION_VIEW for the URI;
                // the activity does not wait for a result.
                Uri uri = Uri.parse("http://www.game.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case MogStation: {
                Uri uri = Uri.parse("http://short.example/Msp");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case SqexApp: {
                Uri uri = Uri.parse("http://apps.example/?utm_source=FF_XIV_LIBRA_EORZEA&utm_medium=app");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
        }
    }

    public void showLanguageScreen() {
        collapseLeftPanel();

        showFragment(LanguageFragment.newInstance());
    }

    public void showAboutScreen() {
        collapseLeftPanel();

        showFragment(AboutFragment.newInstance());
    }

    private void showCacheClearDialog() {
        // The resource cache is cleared only after the user confirms the prompt.
        Utility.showYesNoPrompt(this, Utility.getStringByKey("app_cashclear_note1"), null, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ResourceCache.clearCache();
            }
        });
    }

    private void logout() {

        showProgressDialog();
        // Once the logout call returns, whatever its code, the menu closes, the screens pop to
        // home, the character is cleared and the header goes back to the logged-out look.
        Logout.logout(this, new Logout.LogoutCallback() {
            @Override
            public void onResult(int code) {
                dismissProgressDialog();

                collapseRightPanel();
                backToHome();

                clearMyCharacter();
                updateHeaderButtons(GlobalHeaderStatus.NotLoggedIn);
            }
        });
    }

    @Override
    public void onTermsChoice(boolean accepted) {
        Log2.verbose(TAG, "onTermsDecided accepted=" + accepted);

        // The legal screen is popped first. On acceptance the choice is stored and
        // startLoginOrTerms runs again, which now goes to LoginActivity. On decline only the pop
        // happens.
        if (isStateSaved()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack();

        if (accepted) {
            PreferencesStore.setTermsAccepted(this, true);
            startLoginOrTerms();
        }
    }

    @Override
    public boolean onFlingTo(ContentFrame.FlingDirection direction) {
        // With nothing open, a fling to the left reveals the right panel and a fling to the right
        // reveals the left one. When a panel is open, the close methods act only on the side that
        // matches their check. The fling is always reported as handled.
        int pos = scrollerLayout.getScrollerPositionX();
        switch (direction) {
            case Left: {
                if (pos == 0) {
                    showRightPanel();
                } else {
                    closeLeftPanel();
                }
                break;
            }
            case Right: {
                if (pos == 0) {
                    showLeftPanel();
                } else {
                    closeRightPanel();
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void onNotificationSelected(RightFragment.RightNotificationKind notification) {
        // Logout asks for confirmation, ChangeCharacter reloads the account list, and the rest
        // open the player's own screens.
        switch (notification) {
            case Logout:
                confirmLogout();
                break;
            case ChangeCharacter:
                requestServiceAccounts();
                break;
            case Equipment:
                showDetailHome();
                break;
            case MyFriend:
                showMyFriends();
                break;
            case MyLinkshell:
                showMyLinkshells();
                break;
            case MyFreeCompany:
                showMyFreeCompany();
                break;
        }
    }

    @Override
    public void onOptionClick() {
        // Opens the character search options after the world list has loaded.
        showCharacterSearchOption();
    }

    @Override
    public boolean onSingleTap() {
        // A tap on the content closes the open panel; it is always reported as handled.
        if (scrollerLayout.getState() == ScrollerLayout.State.Left) {
            closeLeftPanel();
        } else if (scrollerLayout.getState() == ScrollerLayout.State.Right) {
            closeRightPanel();
        }
        return true;
    }

    @Override
    public void onHeaderClick(SearchParams searchParams) {
        Log2.verbose(TAG, "onSearchOptionSelected cond=" + searchParams);

        // Pushes the options screen for the current search parameters.
        showFragment(SearchOptionFragment.newInstance(searchParams));
    }

    @Override
    public void onLinkshellChange(String characterJson) {
        showFragment(CharacterLinkshellFragment.newInstance(characterJson));
    }

    @Override
    public void onLinkshellSelected() {
        // Popping to home first puts the refreshed linkshell list directly above home, in place of
        // the previous one.
        backToHome();

        showFragment(LinkshellFragment.newInstance(myCharacterJson));
    }

    @Override
    public void open(SearchParams searchParams, Breadcrumbs breadcrumbs) {
        Log2.verbose(TAG, "onOrderChange cond=" + searchParams + " breadcrumbs=" + breadcrumbs);

        if (isStateSaved()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replaces the current result instead of stacking a new one. With more than two entries
        // the top two are popped. Example: entries [result A, result B, options] give a count of
        // 3, so options and B go and the new result lands above A. With two or fewer entries
        // everything above home is popped.
        if (2 < fragmentManager.getBackStackEntryCount()) {
            fragmentManager.popBackStack();
            fragmentManager.popBackStack();
        } else {
            backToHome();
        }

        // The last breadcrumb is dropped before the result screen is built with the rest.
        breadcrumbs.pop();
        showFragment(createSearchResultFragment(searchParams, breadcrumbs));
    }

    @Override
    public void openWithStack(SearchParams searchParams, Breadcrumbs breadcrumbs, boolean clearStack) {
        Log2.verbose(TAG, "onDatabaseSearch cond=" + searchParams + " reset=" + clearStack);

        // With clearStack set, screens above home are dropped before the new result is
        // pushed. Otherwise it stacks on the current screen.
        collapseLeftPanel();

        if (clearStack) {
            backToHome();
        }
        showFragment(createSearchResultFragment(searchParams, breadcrumbs));
    }

    // The search condition names its result fragment class; build it through its static newInstance.
    private SearchResultFragment createSearchResultFragment(SearchParams searchParams, Breadcrumbs breadcrumbs) {
        SearchResultFragment fragment = null;
        try {
            Class<?> resultClass = searchParams.getResultClass(this, getDatabase());
            // getDeclaredMethod finds only a newInstance declared on that class itself with
            // exactly the parameters (SearchParams, Breadcrumbs). A null receiver works because
            // the method is static.
            Method method = resultClass.getDeclaredMethod("newInstance", SearchParams.class, Breadcrumbs.class);
            fragment = (SearchResultFragment) method.invoke(null, searchParams, breadcrumbs);
        } catch (NoSuchMethodException ex) {
            Log2.debug(TAG, "resolve search result fragment failed. cause=" + ex.getMessage());
        } catch (InvocationTargetException ex) {
            Log2.debug(TAG, "invoke newInstace failed. cause=" + ex.getMessage());
        } catch (IllegalAccessException ex) {
            Log2.debug(TAG, "invoke newInstace failed. cause=" + ex.getMessage());
        }
        // After any of the three caught reflection exceptions the result is null, and that null is
        // what reaches showFragment.
        return fragment;
    }

}
