/*
 * Walks the app, started offline, from a keyword search through each category's list levels to a
 * detail screen. It checks the shown texts, the links between detail screens and each screen's
 * comment link. open taps the last row whose texts contain a string, and openAt taps a row by
 * position. Both then wait until the current fragment is a different object from the one before
 * the tap. texts joins the visible texts of every row of the current list, so one check can span
 * rows. The duty test also parses a boss entry directly through InstanceContentDao.
 */
package com.valvirio.libra_eorzea.screens.details;

import static com.valvirio.libra_eorzea.TestSupport.list;
import static com.valvirio.libra_eorzea.TestSupport.rows;
import static com.valvirio.libra_eorzea.TestSupport.search;
import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.start;
import static com.valvirio.libra_eorzea.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentDao;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentData;
import com.valvirio.libra_eorzea.screens.main.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start, each search category drilled down to its detail screen, and the links between details. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private TopActivity activity;

    @Before
    public void startApp() {
        // Offline, the splash skips the update check, so these tests need no server and each
        // begins at the search bar.
        activity = start(false).get();
    }

    @Test
    public void itemDetailAndItsLinks() {
        search(activity, "Ember");
        open("Items");
        open("Arms");
        open("Sword");
        openAt(1);                 // level band 11-20
        open("Ember Blade");
        assertTrue(content() instanceof ItemDetailFragment);
        assertCommentLink("item/101");
        // Sell price, repair (level: equip level - 10), desynthesis level, and one slot icon per materia socket.
        String shown = texts();
        // The repair rule traced: "Smith Requires Lv. 15" minus 10 gives "Smith Lv. 5".
        for (String s : new String[] {"Sells for 240 gil", "Smith Lv. 5", "Smith Requires Lv. 15", "Desynthesis\nLv. 15"}) {
            assertTrue(s, shown.contains(s));
        }
        // Each row's materia_craft_panel holds one child per socket, and rows without the panel
        // add nothing; two sockets are expected.
        int slots = 0;
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            ViewGroup panel = list(activity).getAdapter().getView(i, null, list(activity)).findViewById(R.id.materia_craft_panel);
            slots += panel == null ? 0 : panel.getChildCount();
        }
        assertEquals(2, slots);
        // The HQ switch shows the HQ values: the sell price goes up by a tenth.
        list(activity).getAdapter().getView(0, null, list(activity)).findViewById(R.id.btn_hq).performClick();
        // 240 plus a tenth, 24, is 264.
        assertTrue(texts().contains("Sells for 264 gil"));
        // links and opens are parallel arrays: the name at each index should open the fragment
        // class at the same index.
        String[] links = {"Trader Olli", "Ember Drake", "Embers of the Past", "Ember Hollow", "Smithing Secrets I",
                "Mining", "Ember Hunter"};
        Class<?>[] opens = {NpcDetailFragment.class, NpcDetailFragment.class, QuestDetailFragment.class,
                InstanceContentDetailFragment.class, RecipeDetailFragment.class, GatheringDetailFragment.class,
                AchievementDetailFragment.class};
        for (int i = 0; i < links.length; i++) {
            open(links[i]);
            assertEquals(links[i], opens[i], content().getClass());
            // Back must restore the item detail before the next open, or the next name would be
            // searched in the wrong list.
            activity.onBackPressed();
            settle(() -> content() instanceof ItemDetailFragment);
        }
        // The drop list's battle NPC shows its own drops and duties.
        open("Ember Drake");
        // The battle NPC's screen lists the duty it appears in.
        assertTrue(texts().contains("Ember Hollow"));
    }

    @Test
    public void questDetail() {
        search(activity, "Embers");
        open("Quests");
        openAt(0);                 // section
        open("Chapter One");
        open("Awakening");
        open("Embers of the Past");
        assertTrue(content() instanceof QuestDetailFragment);
        assertCommentLink("quest/501");
        String shown = texts();
        // The exp reward adds the quest's exp bonus (1200 + 100).
        for (String s : new String[] {"EXP\n1300", "Ember Blade", "Honey Bread", "Elder Maren", "A Spark in Mossford", "Ember Hunter"}) {
            assertTrue(s, shown.contains(s));
        }
        // The linked quest's detail names this quest back.
        open("A Spark in Mossford");
        assertTrue(texts().contains("Embers of the Past"));
    }

    @Test
    public void dutyTreasureBoxAndItem() {
        search(activity, "Ember Hollow");
        open("Duties");
        openAt(0);                 // type
        openAt(0);                 // version
        open("Ember Hollow");
        assertTrue(content() instanceof InstanceContentDetailFragment);
        assertTrue(texts().contains("Ember Drake"));
        // The duty's rules: items usable, loot rules selectable, nothing else.
        String rules = Utility.getStringByKey("db_content_using_item") + "\n" + Utility.getStringByKey("db_content_loot_mode") + "\n";
        // Rows joined by texts end in a newline each, so the two rules must appear adjacent and in
        // this order, while the item-limit rule must be absent.
        assertTrue(texts().contains(rules) && !texts().contains(Utility.getStringByKey("db_content_item_limit")));
        assertCommentLink("duty/201");
        // The final boss's second box: the only box labelled with number 2.
        open(String.format(Utility.getStringByKey("db_treasurechest_list"), 2));
        assertTrue(content() instanceof TreasureBoxDetailFragment);
        open("Ember Mail");
        assertTrue(content() instanceof ItemDetailFragment);

        // A final boss without a treasure list still gets its names and an empty reward list.
        InstanceContentData duty = InstanceContentDao.parseInstanceContent(
                ((LBRApplication) activity.getApplication()).getDatabase(), "{\"Boss\":{\"BNpcNames\":[3008],\"ClearC\":3}}", "en");
        // The only name id, 3008, is looked up in the bundled database for its English single
        // name.
        assertEquals("Stone Giant", duty.Boss.bnpcNames.get(0).singleName);
        // With no treasure list in the JSON, RewardItems is an empty list rather than null.
        assertTrue(duty.Boss.RewardItems.isEmpty());
    }

    @Test
    public void npcAchievementRecipeAndGatheringDetails() {
        search(activity, "Olli");
        open("NPCs");
        open("Shop NPCs");
        openAt(0);                 // region
        openAt(0);                 // area
        open("Trader Olli");
        assertTrue(content() instanceof NpcDetailFragment);
        assertTrue(texts().contains("Honey Bread"));
        assertCommentLink("npc/1102");

        // search presses home first, so a new search can start from any detail screen.
        search(activity, "Ember Hunter");
        open("Achievements");
        open("Battle");
        open("Hunting");
        open("Ember Hunter");
        assertTrue(content() instanceof AchievementDetailFragment);
        assertTrue(texts().contains("Ember Blade"));
        assertCommentLink("achievement/701");

        search(activity, "Ember Blade");
        open("Recipes");
        openAt(0);                 // craft type
        openAt(0);                 // level band
        open("Ember Blade");
        assertTrue(content() instanceof RecipeDetailFragment);
        assertCommentLink("recipe/804");
        open("Ember Ingot");
        assertTrue(content() instanceof ItemDetailFragment);
        // A material shows no repair block.
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            // A null from findViewById on every row means no row holds a repair level.
            assertNull(list(activity).getAdapter().getView(i, null, list(activity)).findViewById(R.id.repair_level_row));
        }

        search(activity, "Ember Ore");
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
        // TopActivity's current fragment, which open and openAt compare by identity to tell that a
        // new screen came up.
        return activity.getCurrentFragment();
    }

    private String texts() {
        // rows builds each row's view from the adapter, so rows scrolled out of sight are
        // included.
        return rows(list(activity));
    }

    /** Taps the first row whose texts contain the text, and waits for the screen it opens. */
    private void open(String text) {
        // The fragment before the tap is kept by reference; an equal but new fragment still counts
        // as a change.
        Fragment before = content();
        tap(activity, text);
        settle(() -> content() != before);
    }

    private void openAt(int position) {
        Fragment before = content();
        // Waits for the list and its adapter to exist and to hold a row at this position before
        // tapping.
        settle(() -> list(activity) != null && list(activity).getAdapter().getCount() > position);
        ListView list = list(activity);
        // Passes the row's view, position and id as a real tap would, so the listener sees the
        // same arguments.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle(() -> content() != before);
    }

    /** The comment row opens the entry's web page in the browser. */
    private void assertCommentLink(String path) {
        // The Comments row's intent is recorded by Robolectric instead of opening a browser, and
        // only the end of its URL is checked.
        tap(activity, "Comments");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("/lodestone/playguide/db/" + path + "/#comment"));
    }
}
