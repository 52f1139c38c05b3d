package com.valvirio.libra_eorzea.screens.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.screens.main.SearchBarFragment;
import com.valvirio.libra_eorzea.screens.main.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** From the app's start, each search category drilled down to its detail screen, and the links between details. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private TopActivity activity;

    @Before
    public void startApp() {
        TestSupport.giveFreeSpace(1L << 30);
        // No network: the splash skips the update check.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(TopActivity.class).setup().get();
        await(() -> content() instanceof SearchBarFragment);
    }

    @Test
    public void itemDetailAndItsLinks() {
        search("Ember");
        open("Items");
        open("Arms");
        open("Sword");
        openAt(1);                 // level band 11-20
        open("Ember Blade");
        assertTrue(content() instanceof ItemDetailFragment);
        assertCommentLink("item/101");
        // The HQ switch shows the HQ values: the sell price goes up by a tenth.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.btn_hq).performClick();
        assertTrue(texts().contains("Sells for 264 gil"));
        String[] links = {"Trader Olli", "Ember Drake", "Embers of the Past", "Ember Hollow", "Smithing Secrets I",
                "Mining", "Ember Hunter"};
        Class<?>[] opens = {NpcDetailFragment.class, NpcDetailFragment.class, QuestDetailFragment.class,
                InstanceContentDetailFragment.class, RecipeDetailFragment.class, GatheringDetailFragment.class,
                AchievementDetailFragment.class};
        for (int i = 0; i < links.length; i++) {
            open(links[i]);
            assertEquals(links[i], opens[i], content().getClass());
            activity.onBackPressed();
            await(() -> content() instanceof ItemDetailFragment);
        }
        // The drop list's battle NPC shows its own drops and duties.
        open("Ember Drake");
        assertTrue(texts().contains("Ember Hollow"));
    }

    @Test
    public void questDetail() {
        search("Embers");
        open("Quests");
        openAt(0);                 // section
        open("Chapter One");
        open("Awakening");
        open("Embers of the Past");
        assertTrue(content() instanceof QuestDetailFragment);
        assertCommentLink("quest/501");
        String shown = texts();
        for (String s : new String[] {"Ember Blade", "Honey Bread", "Elder Maren", "A Spark in Mossford", "Ember Hunter"}) {
            assertTrue(s, shown.contains(s));
        }
        open("A Spark in Mossford");
        assertTrue(texts().contains("Embers of the Past"));
    }

    @Test
    public void dutyTreasureBoxAndItem() {
        search("Ember Hollow");
        open("Duties");
        openAt(0);                 // type
        openAt(0);                 // version
        open("Ember Hollow");
        assertTrue(content() instanceof InstanceContentDetailFragment);
        assertTrue(texts().contains("Ember Drake"));
        assertCommentLink("duty/201");
        // The final boss's second box: the only box labelled with number 2.
        open(String.format(Utility.getStringByKey("db_treasurechest_list"), 2));
        assertTrue(content() instanceof TreasureBoxDetailFragment);
        open("Ember Mail");
        assertTrue(content() instanceof ItemDetailFragment);
    }

    @Test
    public void npcAchievementRecipeAndGatheringDetails() {
        search("Olli");
        open("NPCs");
        open("Shop NPCs");
        openAt(0);                 // region
        openAt(0);                 // area
        open("Trader Olli");
        assertTrue(content() instanceof NpcDetailFragment);
        assertTrue(texts().contains("Honey Bread"));
        assertCommentLink("npc/1102");

        search("Ember Hunter");
        open("Achievements");
        open("Battle");
        open("Hunting");
        open("Ember Hunter");
        assertTrue(content() instanceof AchievementDetailFragment);
        assertTrue(texts().contains("Ember Blade"));
        assertCommentLink("achievement/701");

        search("Ember Blade");
        open("Recipes");
        openAt(0);                 // craft type
        openAt(0);                 // level band
        open("Ember Blade");
        assertTrue(content() instanceof RecipeDetailFragment);
        assertCommentLink("recipe/804");
        open("Ember Ingot");
        assertTrue(content() instanceof ItemDetailFragment);

        search("Ember Ore");
        open("Gathering");
        open("Mining");
        openAt(0);                 // level band
        open("Ember Ore");
        assertTrue(content() instanceof GatheringDetailFragment);
        assertTrue(texts().contains("Ember Ore"));
        assertCommentLink("gathering/601");
    }

    // ----- driving the app as a user would -----

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void await(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        }, 10000);
    }

    private void search(String keyword) {
        activity.findViewById(R.id.btn_home).performClick();
        await(() -> content() instanceof SearchBarFragment);
        EditText edit = (EditText) activity.findViewById(AppResources.ViewIds.edt_search_top);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !(content() instanceof SearchBarFragment));
    }

    private ListView list() {
        return (ListView) content().getView().findViewById(android.R.id.list);
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private String texts() {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, list())));
        }
        return sb.toString();
    }

    /** Clicks the row at this list position, or the first row whose texts contain the text. */
    private void click(int position, String text, boolean opens) {
        Fragment before = content();
        int[] found = {position};
        if (text != null) {
            await(() -> {
                found[0] = -1;
                ListAdapter adapter = list().getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (found[0] < 0 && texts(adapter.getView(i, null, list())).contains(text)) {
                        found[0] = i;
                    }
                }
                return found[0] >= 0;
            });
        } else {
            await(() -> list().getAdapter() != null && list().getAdapter().getCount() > position);
        }
        ListView list = list();
        list.performItemClick(list.getAdapter().getView(found[0], null, list), found[0], list.getAdapter().getItemId(found[0]));
        await(() -> !opens || content() != before);
    }

    /** The comment row opens the entry's web page in the browser. */
    private void assertCommentLink(String path) {
        click(0, "Comments", false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("/lodestone/playguide/db/" + path + "/#comment"));
    }

    private void open(String text) {
        click(0, text, true);
    }

    private void openAt(int position) {
        click(position, null, true);
    }
}
