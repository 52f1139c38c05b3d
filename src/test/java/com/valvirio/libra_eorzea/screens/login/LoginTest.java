/*
 * Drives the login flow end to end under Robolectric against the local StandInServer that
 * WithStandIn provides, with LoginSupport opening the login screen, posting the sign-in form and
 * handing the result back to TopActivity. LoginSupport.openLogin sets LoginSupport.top to the
 * TopActivity that launched the login screen, and later steps and assertions read that field.
 * Outcomes are checked three ways: which fragment the login screen or TopActivity shows, what
 * PreferencesStore holds for the session and character, and which drawable the header's right
 * button was built from, which tells the login icon from the my-menu icon.
 */
package com.valvirio.libra_eorzea.screens.login;

import static com.valvirio.libra_eorzea.TestSupport.answer;
import static com.valvirio.libra_eorzea.TestSupport.content;
import static com.valvirio.libra_eorzea.TestSupport.list;
import static com.valvirio.libra_eorzea.TestSupport.rows;
import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.tap;
import static com.valvirio.libra_eorzea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;

import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.screens.details.CharacterDetailFragment;
import com.valvirio.libra_eorzea.screens.main.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** From the app's start against the stand-in: login, change character, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends TestSupport.WithStandIn {

    /**
     * Returns the resource id the right header button's drawable was created from, so a test can
     * compare it with selector_header_bt_login or selector_header_bt_my instead of comparing
     * images.
     */
    private static int headerButton(TopActivity top) {
        return shadowOf(((ImageButton) top.findViewById(R.id.btn_right)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void logsInThroughTheAccountAndCharacterLists() throws Exception {
        LoginActivity login = LoginSupport.openLogin();
        LoginSupport.signIn(login, "alice", "alice-pass");
        // Waits for both the account fragment and a non-null list, because rows() and tap() read
        // that list.
        settle(() -> content(login) instanceof AccountSelectFragment && list(login) != null);
        assertTrue(rows(list(login)).contains("Service Account 2"));
        tap(login, "Service Account 1");
        settle(() -> content(login) instanceof CharacterSelectFragment && list(login) != null);
        // Cela Brightwater is only checked as listed; a different row, Bram Ashford, is picked, so
        // the name on the detail screen proves the tapped row was the one used.
        assertTrue(rows(list(login)).contains("Cela Brightwater"));
        tap(login, "Bram Ashford");
        // finish waits until LoginActivity is finishing, delivers its result code and intent to
        // TopActivity and resumes it; the checks below see TopActivity only after that resume.
        LoginSupport.finish(login);

        TopActivity top = LoginSupport.top;
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        settle(() -> content(top) instanceof CharacterDetailFragment);
        assertTrue(texts(content(top).getView()).contains("Bram Ashford"));
        // The chosen character's id is persisted on selection; "10000002" is the value this flow
        // expects for Bram Ashford.
        assertEquals("10000002", PreferencesStore.getCharacterId(top));
        assertEquals(R.drawable.selector_header_bt_my, headerButton(top));
    }

    @Test
    public void aWrongPasswordStaysOnTheSignInPageAndAnAccountWithoutCharactersOffersLogout() throws Exception {
        LoginActivity login = LoginSupport.openLogin();
        // signIn still reports a finished page for a wrong password, at the Location header if
        // there is one or else at the form URL, so the app gets the chance to move on and must
        // not.
        LoginSupport.signIn(login, "alice", "wrong");
        settle(() -> true);
        assertTrue(content(login) instanceof LoginFragment);
        assertNull(PreferencesStore.getSessionId(login));

        // A second sign-in on the same screen, as bob, reaches a character list with zero rows,
        // where the logout button is the only way forward.
        LoginSupport.signIn(login, "bob", "bob-pass");
        settle(() -> content(login) instanceof CharacterSelectFragment && list(login) != null);
        assertEquals(0, list(login).getAdapter().getCount());
        login.findViewById(R.id.btn_logout).performClick();
        LoginSupport.finish(login);
        // Logging out from the empty list ends the login screen with RESULT_CANCELED, leaves no
        // session and puts the login icon back in the header.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertNull(PreferencesStore.getSessionId(login));
        assertEquals(R.drawable.selector_header_bt_login, headerButton(LoginSupport.top));
    }

    @Test
    public void changesCharacterThenLogsOut() throws Exception {
        TopActivity top = LoginSupport.logIn();
        // Menu rows are found by their text from Utility.getStringByKey, so the test follows
        // whichever strings the app has loaded.
        LoginSupport.menu(Utility.getStringByKey("head_Active_Character_Settings"));
        tap(top, "Service Account 2");
        tap(top, "Doran Stonebrook");
        settle(() -> content(top) instanceof CharacterDetailFragment && texts(content(top).getView()).contains("Doran Stonebrook"));
        assertEquals("10000004", PreferencesStore.getCharacterId(top));

        LoginSupport.menu(Utility.getStringByKey("head_Logout"));
        // The logout goes ahead only after the dialog carrying the app_note3 text is answered.
        answer(Utility.getStringByKey("app_note3"));
        settle(() -> PreferencesStore.getCharacterId(top) == null);
        // server.requests records each request line, so this proves the logout reached the server
        // and did not only clear local state.
        assertTrue(server.requests.contains("GET /lodestone/account/logout?via=app"));
        assertEquals(R.drawable.selector_header_bt_login, headerButton(top));
        assertFalse(content(top) instanceof CharacterDetailFragment);
    }
}
