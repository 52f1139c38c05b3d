/*
 * Covers the my-menu screens of a logged-in user against the StandInServer: friends, linkshell,
 * free company, character search and other players' profiles, including server failures. setUp
 * logs in through LoginSupport.logIn, so each test begins on TopActivity as alice with Aria
 * Winterhollow. Tests reach screens through LoginSupport.menu or the right panel's search box,
 * then shown() waits until a screen of the expected class lists an expected text. Setting
 * server.maintenance to 503 makes the server fail and 0 restores it; the closeBeforeTheAnswer
 * tests destroy the screen while the server holds its answer and pass once the loading dialog
 * closes.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import static com.valvirio.libra_eorzea.TestSupport.content;
import static com.valvirio.libra_eorzea.TestSupport.leftRow;
import static com.valvirio.libra_eorzea.TestSupport.list;
import static com.valvirio.libra_eorzea.TestSupport.rows;
import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.tap;
import static com.valvirio.libra_eorzea.TestSupport.texts;
import static com.valvirio.libra_eorzea.screens.login.LoginSupport.closeBeforeTheAnswer;
import static com.valvirio.libra_eorzea.screens.login.LoginSupport.menu;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.screens.login.LoginSupport;
import com.valvirio.libra_eorzea.screens.main.LeftFragment.LeftNotificationKind;
import com.valvirio.libra_eorzea.screens.main.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** From the app's start against the stand-in: friends, linkshell, free company, other characters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMenuTest extends TestSupport.WithStandIn {
    private TopActivity top;

    @Before
    public void setUp() throws Exception {
        top = LoginSupport.logIn();
    }

    /**
     * Waits for a screen of the given class whose list is built and contains the text, then
     * returns the rows' text so the caller can check more of it.
     */
    private String shown(Class<?> screen, String text) {
        settle(() -> screen.isInstance(content(top)) && list(top) != null && rows(list(top)).contains(text));
        return rows(list(top));
    }

    /** The last row's view, where a list keeps its footer (search box, More). */
    private static View footer(ListView list) {
        // Builds the last adapter position afresh, since the footer's search box or More button
        // lives in that row.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void friendsAreDatedAndTheCachedCopyShowsWithAnAlertWhenTheServerFails() {
        menu(Utility.getStringByKey("head_My_Friends"));
        String friends = shown(FriendsFragment.class, "Elin Winterhollow");
        // The app_update text appears with the dated friend entries.
        assertTrue(friends.contains("Gwen Brightwater") && friends.contains(Utility.getStringByKey("app_update")));

        // With the server failing, reopening friends must show the network error in header_alert
        // and still list the cached friends.
        server.maintenance = 503;
        top.findViewById(R.id.btn_home).performClick();
        menu(Utility.getStringByKey("head_My_Friends"));
        settle(() -> content(top) instanceof FriendsFragment
                && content(top).getView().findViewById(R.id.header_alert).getVisibility() == View.VISIBLE);
        assertTrue(texts(content(top).getView().findViewById(R.id.header_alert)).contains(Utility.getStringByKey("app_error_network")));
        assertTrue(shown(FriendsFragment.class, "Elin Winterhollow").contains("Fenn Ashford"));
    }

    @Test
    public void linkshellAndItsChange() {
        menu(Utility.getStringByKey("head_My_Linkshell"));
        String members = shown(LinkshellFragment.class, "Lantern Circle");
        assertTrue(members.contains("Mira Winterhollow") && members.contains(Utility.getStringByKey("linkshell_Rank1")));

        // The change button sits in row 0's view; the linkshell tapped next reloads the list with
        // its own members.
        list(top).getAdapter().getView(0, null, list(top)).findViewById(R.id.btn_lschange).performClick();
        tap(top, "Evening Anglers");
        assertTrue(shown(LinkshellFragment.class, "Evening Anglers").contains("Quin Winterhollow"));
    }

    @Test
    public void freeCompany() {
        menu(Utility.getStringByKey("head_My_Free_Company"));
        String company = shown(FreeCompanyFragment.class, "Copper Kettle Company");
        // The whole company text is the failure message, so a miss shows what was listed.
        assertTrue(company, company.contains("Officer") && company.contains("Ulric Winterhollow")
                && company.contains(Utility.getStringByKey("app_companyrank")));
    }

    @Test
    public void otherCharactersSearchOptionsMorePagesProfileAndFreeCompany() {
        search("Winterhollow");
        String found = shown(SearchResultsFragment.class, "Aria Winterhollow");
        // The first search follows the app's language, so Iris Winterhollow must not appear yet.
        assertFalse(found, found.contains("Iris Winterhollow")); // the search speaks the app's language

        click(R.id.btn_right1);
        settle(() -> content(top) instanceof CharacterSearchOptionFragment);
        click(R.id.btn_search_delete);
        // The search box is cleared and EN unchecked, so the repeated search covers any language
        // and finds Joss Ashford.
        click(R.id.btn_lang_2); // EN unchecked: any language
        click(R.id.btn_complete);
        shown(SearchResultsFragment.class, "Joss Ashford");
        // More loads a further page, which brings in Tala Stonebrook.
        footer(list(top)).findViewById(R.id.btn_more).performClick();
        shown(SearchResultsFragment.class, "Tala Stonebrook");

        tap(top, "Mira Winterhollow");
        shown(SomeonesCharacterFragment.class, Utility.getStringByKey("character_Free_Company"));
        assertTrue(texts(content(top).getView()).contains("Mira Winterhollow"));
        // The Free Company row of someone else's profile leads to that company's screen.
        tap(top, Utility.getStringByKey("character_Free_Company"));
        shown(FreeCompanyFragment.class, "Copper Kettle Company");

        search("Nobody");
        // A name with no match shows the db_noresult row.
        shown(SearchResultsFragment.class, Utility.getStringByKey("db_noresult"));
    }

    @Test
    public void aProfileThatFailedLoadsWhenShownAgain() {
        menu(Utility.getStringByKey("head_My_Friends"));
        shown(FriendsFragment.class, "Elin Winterhollow");
        server.maintenance = 503;
        tap(top, "Elin Winterhollow");
        // The failed profile load shows the app_error_note1 text.
        shown(SomeonesCharacterFragment.class, Utility.getStringByKey("app_error_note1"));

        server.maintenance = 0;
        // With the server back, leaving for About and pressing back shows the profile again, which
        // must reload it without the error text.
        leftRow(top, LeftNotificationKind.About);
        top.onBackPressed();
        String profile = shown(SomeonesCharacterFragment.class, "Elin Winterhollow");
        assertTrue(profile, profile.contains(Utility.getStringByKey("character_Free_Company"))
                && !profile.contains(Utility.getStringByKey("app_error_note1")));
    }

    @Test
    public void aProfileAnsweredAfterTheAppClosed() {
        menu(Utility.getStringByKey("head_My_Friends"));
        shown(FriendsFragment.class, "Elin Winterhollow");
        // The profile request is left waiting while the app's screen is destroyed.
        closeBeforeTheAnswer(server, () -> tap(top, "Elin Winterhollow"));
    }

    @Test
    public void friendsAnsweredAfterTheAppClosed() {
        closeBeforeTheAnswer(server, () -> menu(Utility.getStringByKey("head_My_Friends")));
    }

    @Test
    public void aFailedSearchAnsweredAfterTheAppClosed() {
        // With the server failing, the answer that arrives after the screen closes is an error.
        server.maintenance = 503;
        closeBeforeTheAnswer(server, () -> search("Winterhollow"));
    }

    /**
     * Looks the id up inside the current content fragment's view only.
     */
    private void click(int id) {
        content(top).getView().findViewById(id).performClick();
    }

    /** The right panel's search box. */
    private void search(String name) {
        top.findViewById(R.id.btn_right).performClick();
        settle(() -> true);
        // The search box lives in the footer row of the right panel's list.
        ListView panel = top.getSupportFragmentManager().findFragmentById(R.id.content_frame_right).getView().findViewById(android.R.id.list);
        EditText box = footer(panel).findViewById(R.id.edt_search);
        box.setText(name);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> content(top) instanceof SearchResultsFragment);
    }
}
