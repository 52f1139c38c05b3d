package com.valvirio.libra_eorzea.screens.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.screens.main.SearchBarFragment;
import com.valvirio.libra_eorzea.screens.main.TopActivity;
import com.valvirio.libra_eorzea.screens.search.achievement.AchievementFragment;
import com.valvirio.libra_eorzea.screens.search.crafting.CraftTypeFragment;
import com.valvirio.libra_eorzea.screens.search.result.InstanceContentResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** From the app's start: keyword search, search options, sort orders and breadcrumbs over the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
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
    public void keywordSearchCountsEachCategory() {
        search("Ember");
        assertEquals(Arrays.asList("Items (5)", "Quests (1)", "Duties (1)", "NPCs (1)", "Recipes (3)", "Gathering (2)",
                "Achievements (1)"), rows());
        open("Recipes (3)");
        assertTrue(content() instanceof CraftTypeFragment);

        // Each keyword narrows the search on its own.
        search("ember  ore");
        assertEquals(Arrays.asList("Items (1)", "Gathering (1)"), rows());

        search("nothing-like-this");
        assertEquals(0, rows().size());
        View empty = list().getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No results found.", ((TextView) empty.findViewById(ViewIds.txt_no_result)).getText().toString());
    }

    @Test
    public void searchOptionsOpenFilteredResults() {
        search("Ember");
        header(ViewIds.btn_right1).performClick();
        await(() -> content() instanceof SearchOptionFragment);
        assertEquals("Ember", edit(ViewIds.edit_search_research).getText().toString());

        edit(ViewIds.edit_search_research).setText("");
        select(ViewIds.spinner_category1, SearchCategory.InstanceContent.toString());
        select(ViewIds.spinner_instance_content_type, "Dungeons");
        select(ViewIds.spinner_instance_content_version, "Second Era");
        edit(ViewIds.edit_entrylv_minimum).setText("abc");   // not a number: no lower bound
        edit(ViewIds.edit_entrylv_maximum).setText("20");
        content().getView().findViewById(ViewIds.btn_commit).performClick();
        await(() -> content() instanceof InstanceContentResultFragment);
        assertEquals(Arrays.asList("Sunken Archive"), rows());
    }

    @Test
    public void sortButtonListsTheOrdersAndResorts() {
        search("Hollow");
        assertEquals(View.INVISIBLE, header(ViewIds.btn_right2).getVisibility());
        open("Achievements (2)");
        open("Battle (2)");
        open("Duties (2)");
        assertEquals(Arrays.asList("Hollow Delver", "Hollow Master"), rows());

        header(ViewIds.btn_right2).performClick();
        await(() -> content() instanceof CategoryOptionFragment);
        Spinner orders = (Spinner) content().getView().findViewById(ViewIds.spinner_order);
        assertEquals(3, orders.getCount());
        assertEquals(SortOrder.PointDesc, orders.getItemAtPosition(1));
        select(ViewIds.spinner_order, SortOrder.PointDesc.toString());
        content().getView().findViewById(ViewIds.btn_commit).performClick();
        await(() -> content() instanceof AchievementFragment);
        assertEquals(Arrays.asList("Hollow Master", "Hollow Delver"), rows());
    }

    @Test
    public void breadcrumbsShowThePathAndBackPopsIt() {
        search("Hollow");
        open("Achievements (2)");
        open("Battle (2)");
        open("Duties (2)");
        assertEquals("Achievements > Battle > Duties", history());
        activity.onBackPressed();
        await(() -> "Achievements > Battle".equals(history()));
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
        EditText edit = (EditText) activity.findViewById(ViewIds.edt_search_top);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> content() instanceof ResultTopFragment && content().isResumed());
    }

    private View header(int id) {
        return content().getView().findViewById(ViewIds.contents_header).findViewById(id);
    }

    private EditText edit(int id) {
        return (EditText) content().getView().findViewById(id);
    }

    private ListView list() {
        return (ListView) content().getView().findViewById(android.R.id.list);
    }

    private String history() {
        return ((TextView) content().getView().findViewById(ViewIds.txt_search_result_history)).getText().toString();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            rows.add(((TextView) list().getAdapter().getView(i, null, list()).findViewById(ViewIds.txt_title)).getText().toString());
        }
        return rows;
    }

    private void open(String row) {
        Fragment before = content();
        int position = rows().indexOf(row);
        assertTrue(row + " in " + rows(), position >= 0);
        list().performItemClick(null, position, list().getAdapter().getItemId(position));
        await(() -> content() != before && content().isResumed());
    }

    /** Picks the spinner entry with this label, as a tap would. */
    private void select(int spinnerId, String label) {
        Spinner spinner = (Spinner) content().getView().findViewById(spinnerId);
        await(() -> spinner.getVisibility() == View.VISIBLE && spinner.getCount() > 0);
        int position = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i).toString())) {
                position = i;
            }
        }
        assertTrue(label, position >= 0);
        spinner.setSelection(position);
        int selected = position;
        await(() -> spinner.getSelectedItemPosition() == selected);
    }
}
