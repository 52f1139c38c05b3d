package com.valvirio.libra_eorzea.models.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.common.updater.AppUpdaterTest;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.screens.main.TopActivity;
import com.valvirio.libra_eorzea.screens.mymenu.CharacterSearchOptionFragment;
import com.valvirio.libra_eorzea.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * What API responses do to the app: the update they announce (issue 6 job 2) and the errors the
 * code has dialogs for (issue 5 job 10), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {
    private StandInServer server;
    private LBRApplication app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start().useAsProxy();
        app = (LBRApplication) RuntimeEnvironment.getApplication();
        TestSupport.giveFreeSpace(1L << 30);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Starts the app as it is after a login of alice with this character stored. */
    private TopActivity startLoggedIn(String characterId) {
        PreferencesStore.setSessionId(app, server.signIn("alice", "alice-pass"));
        PreferencesStore.setCharacterId(app, characterId);
        return AppUpdaterTest.start();
    }

    @Test
    public void aNewerDatabaseHeaderStartsTheUpdateThenRepeatsTheRequest() throws Exception {
        TopActivity activity = AppUpdaterTest.start();
        View screen = activity.getWindow().getDecorView();
        AppUpdaterTest.offerUpdate(server, app);
        activity.onOptionClick();
        AppUpdaterTest.answer(screen, Utility.getStringByKey("app_note1"));
        AppUpdaterTest.answer(screen, Utility.getStringByKey("app_dbupdate_complete"));
        AppUpdaterTest.settle(screen, () -> activity.getCurrentFragment() instanceof CharacterSearchOptionFragment);
        assertEquals(2, Collections.frequency(server.requests, "GET /lodestone/api/worldlist"));
        assertEquals("2030-01-01 00:00:00 +0000", UpdateChecker.serverTime);
    }

    @Test
    public void maintenanceShowsItsDialogAndLogsOut() {
        server.maintenance = 503;
        TopActivity activity = startLoggedIn("10000001");
        AppUpdaterTest.answer(activity.getWindow().getDecorView(), Utility.getStringByKey("app_error_note9"));
        AppUpdaterTest.settle(activity.getWindow().getDecorView(), () -> PreferencesStore.getCharacterId(app) == null);
        assertTrue(server.requests.contains("GET /lodestone/account/logout?via=app"));
    }

    @Test
    public void maintenanceCode1000ShowsItsDialog() {
        server.maintenance = 1000;
        TopActivity activity = startLoggedIn("10000001");
        AppUpdaterTest.answer(activity.getWindow().getDecorView(), Utility.getStringByKey("app_error_note11"));
    }

    @Test
    public void aTimeoutShowsTheNetworkDialog() {
        TopActivity activity = AppUpdaterTest.start();
        server.stall = true;
        activity.onOptionClick();
        AppUpdaterTest.answer(activity.getWindow().getDecorView(), Utility.getStringByKey("app_error_note4"));
    }

    @Test
    public void aStoredCharacterNoLongerOnTheAccountLogsOut() {
        TopActivity activity = startLoggedIn("10000005");
        AppUpdaterTest.answer(activity.getWindow().getDecorView(), Utility.getStringByKey("app_error_note1"));
        AppUpdaterTest.settle(activity.getWindow().getDecorView(), () -> PreferencesStore.getCharacterId(app) == null);
        assertTrue(server.requests.contains("GET /lodestone/account/logout?via=app"));
    }
}
