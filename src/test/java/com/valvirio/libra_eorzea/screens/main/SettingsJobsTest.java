/*
 * Exercises the left panel's settings rows and the developer settings screen: language change,
 * cache clear, about, terms, end point choice and outward links. Most tests start TopActivity with
 * TestSupport.start(false), open a row by its LeftNotificationKind through leftRow, then check
 * files, preferences, the current fragment or the intents Robolectric recorded. The dev settings
 * test builds DevSettingsActivity on its own. Only the terms test runs a StandInServer, used as
 * proxy and stopped in a finally block.
 */
package com.valvirio.libra_eorzea.screens.main;

import static com.valvirio.libra_eorzea.TestSupport.answer;
import static com.valvirio.libra_eorzea.TestSupport.leftRow;
import static com.valvirio.libra_eorzea.TestSupport.search;
import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.ResourceCache;
import com.valvirio.libra_eorzea.models.db.AppDataQuery;
import com.valvirio.libra_eorzea.models.db.DatabaseManager;
import com.valvirio.libra_eorzea.screens.about.AboutFragment;
import com.valvirio.libra_eorzea.screens.about.LegalFragment;
import com.valvirio.libra_eorzea.screens.language.LanguageFragment;
import com.valvirio.libra_eorzea.screens.login.LoginActivity;
import com.valvirio.libra_eorzea.screens.main.LeftFragment.LeftNotificationKind;
import com.valvirio.libra_eorzea.screens.search.ResultTopFragment;
import com.valvirio.libra_eorzea.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Builds the row view for a position afresh from the adapter (no convertView) and reads the
     * title inside its R.id.content child, so the text comes from the adapter and not from
     * whatever the ListView has laid out.
     */
    static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list).findViewById(R.id.content);
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void languageChangeSwitchesStringsDatabaseTextAndServerRegion() throws Exception {
        TopActivity activity = start(false).get();
        // a French text where the bundled strings and database carry the English one
        try (FileWriter fr = new FileWriter(StringResources.getStringsXmlFile(activity, "fr"))) {
            // The file holds only app_selectlang, so reading "Langue" after the switch shows the
            // strings were taken from this French file.
            fr.write("<resources><string name=\"app_selectlang\">Langue</string></resources>");
        }
        // Writes "epee" into the French index column of the Item row with key 101, so a French
        // search can only find it through that column.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseManager.getDatabaseFile(activity).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE Item SET Index_fr = ? WHERE Key = 101", new Object[] {"epee"});
        db.close();

        leftRow(activity, LeftNotificationKind.LangChange);
        ListView languages = ((LanguageFragment) activity.getCurrentFragment()).getListView();
        // Position 2 is French in the list's order en, ja, fr, de; the same value is passed as the
        // id.
        languages.performItemClick(null, 2, 2); // en, ja, fr, de
        activity.findViewById(R.id.btn_lang_list_complete).performClick();
        settle(() -> activity.getCurrentFragment() instanceof SearchBarFragment);
        assertEquals("Langue", Utility.getStringByKey("app_selectlang"));
        // The base URL follows the chosen language, here the fr host.
        assertEquals("http://fr.game-portal.example", AppConfig.getBaseUrl(activity));

        search(activity, "epee");
        // Exactly one result means the search used the French column changed above.
        assertEquals(1, ((ResultTopFragment) activity.getCurrentFragment()).getListAdapter().getCount());
    }

    @Test
    public void cacheClearRemovesCachedBodiesAndImages() throws Exception {
        TopActivity activity = start(false).get();
        // Empty files are made at the cache paths ResourceCache derives for an API body under the
        // base URL and for an image under the image URL, so the clear has to cover both kinds.
        File body = ResourceCache.getCacheFile(AppConfig.getBaseUrl(activity) + "/lodestone/api/worldlist");
        File image = ResourceCache.getCacheFile(AppConfig.getImageUrl(activity) + "/a.png");
        new FileOutputStream(body).close();
        new FileOutputStream(image).close();
        leftRow(activity, LeftNotificationKind.ChaceClear);
        // The clear runs only once the dialog with the app_cashclear_note1 text is answered.
        answer(Utility.getStringByKey("app_cashclear_note1"));
        assertFalse(body.exists());
        assertFalse(image.exists());
    }

    @Test
    public void aboutShowsVersionsHelpAndLicenceAndOpensTheTerms() {
        TopActivity activity = start(false).get();
        leftRow(activity, LeftNotificationKind.About);
        AboutFragment about = (AboutFragment) activity.getCurrentFragment();
        ListView list = about.getListView();
        // The data date comes from the AppData row of the app's database; row 0 shows its first
        // ten characters without dashes, so a value beginning "YYYY-MM-DD" appears as "YYYYMMDD".
        String dataDate = AppDataQuery.queryAppData(((LBRApplication) activity.getApplication()).getDatabase()).value;
        assertTrue(rowText(list, 0).contains(Utility.getAppVersionName(activity)));
        assertTrue(rowText(list, 0).contains(dataDate.substring(0, 10).replace("-", "")));
        assertEquals(Utility.getStringByKey("app_helptitle2"), rowText(list, 1));
        assertTrue(rowText(list, 2).startsWith("Libra Eorzea"));

        // The button comes from a freshly built row 1 view, so its click works only through the
        // listener the adapter sets while building the view.
        list.getAdapter().getView(1, null, list).findViewById(R.id.button).performClick();
        settle(() -> activity.getCurrentFragment() instanceof LegalFragment);
        // Terms reached from About are read-only: the accept and decline panel stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.button_panel).getVisibility());
    }

    @Test
    public void termsAreReadOnlyFromTheMenuAndAskedBeforeTheFirstLogin() throws Exception {
        StandInServer server = StandInServer.start().useAsProxy();
        try {
            TopActivity activity = start(false).get();
            leftRow(activity, LeftNotificationKind.Terms);
            assertTrue(activity.getCurrentFragment() instanceof LegalFragment);
            assertEquals(View.GONE, activity.findViewById(R.id.button_panel).getVisibility());

            // With the terms not yet accepted, the header's login button shows them with the
            // accept and decline panel visible.
            View login = activity.findViewById(R.id.btn_right);
            login.performClick();
            settle(() -> activity.findViewById(R.id.button_panel).getVisibility() == View.VISIBLE);
            activity.findViewById(R.id.btn_decline).performClick();
            // A decline counts if the terms screen has gone or its panel is hidden; after it no
            // acceptance is stored and no activity has been started.
            settle(() -> !(activity.getCurrentFragment() instanceof LegalFragment)
                    || activity.findViewById(R.id.button_panel).getVisibility() != View.VISIBLE);
            assertFalse(PreferencesStore.isTermsAccepted(activity));
            assertNull(shadowOf(activity).getNextStartedActivity());

            login.performClick();
            settle(() -> activity.findViewById(R.id.button_panel).getVisibility() == View.VISIBLE);
            // Accepting stores the acceptance, and only then is LoginActivity started.
            activity.findViewById(R.id.btn_accept).performClick();
            settle(() -> PreferencesStore.isTermsAccepted(activity));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopping the server in finally keeps a failed assertion from leaving it running.
            server.stop();
        }
    }

    @Test
    public void devSettingsStoreTheEndPointType() {
        DevSettingsActivity settings = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
        ListPreference endPoint = (ListPreference) settings.findPreference("end_point_type");
        // Takes the last entry value so the test does not depend on which values the list offers;
        // ListPreference.setValue persists it to shared preferences, where PreferencesStore reads
        // it.
        String last = endPoint.getEntryValues()[endPoint.getEntryValues().length - 1].toString();
        endPoint.setValue(last);
        assertEquals(last, PreferencesStore.getEndPointType(settings));
    }

    @Test
    public void securityTokenAndExternalLinksSendTheirIntents() {
        TopActivity activity = start(false).get();
        // With activity checks on, Robolectric rejects a start whose intent no registered activity
        // resolves, so registering a ResolveInfo is how the test says an app is installed.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=com.valvirio_software_token"));
        // At first only the store page resolves, so the security token row offers that page
        // through the app_browser_note5 dialog.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        // no token app: the offer of its store page
        leftRow(activity, LeftNotificationKind.SecurityToken);
        answer(Utility.getStringByKey("app_browser_note5"));
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());

        Intent token = new Intent(Intent.ACTION_VIEW, Uri.parse("sqextoken://appviewotp"));
        // Once the token URI also resolves, the same row opens it directly, with no dialog to
        // answer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(token, new ResolveInfo());
        leftRow(activity, LeftNotificationKind.SecurityToken);
        assertEquals(token.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Checks are off again so the link rows can start their intents without resolvers; each
        // must be an ACTION_VIEW to a host ending in ".example".
        shadowOf(activity.getApplication()).checkActivities(false);
        for (LeftNotificationKind link : new LeftNotificationKind[] {LeftNotificationKind.WebSite,
                LeftNotificationKind.MogStation, LeftNotificationKind.SqexApp}) {
            leftRow(activity, link);
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertTrue(sent.getData().getHost().endsWith(".example"));
        }
    }
}
