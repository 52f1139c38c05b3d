/*
 * Drives the app under Robolectric from its top screen as a user would: it types keywords, taps
 * result rows, header buttons and spinner entries, then checks the current fragment's type, the
 * titles in its list and its breadcrumb text. Each test starts from the activity that startApp
 * stores, and every private helper reads the screen through the current fragment's view. A step
 * that changes screens is followed by a settle call on a condition about the next screen, so the
 * checks after it read that screen and not the one before.
 */
package com.valvirio.libra_eorzea.screens.search;

import static com.valvirio.libra_eorzea.TestSupport.list;
import static com.valvirio.libra_eorzea.TestSupport.search;
import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.screens.main.SearchBarFragment;
import com.valvirio.libra_eorzea.screens.main.TopActivity;
import com.valvirio.libra_eorzea.screens.search.achievement.AchievementFragment;
import com.valvirio.libra_eorzea.screens.search.crafting.CraftTypeFragment;
import com.valvirio.libra_eorzea.screens.search.result.InstanceContentResultFragment;
import com.valvirio.libra_eorzea.screens.search.result.InstanceContentTypeResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** From the app's start: keyword search, search options, sort orders and breadcrumbs over the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Assigned before each test by startApp; content() and the list helpers reach every view
     * through it.
     */
    private TopActivity activity;

    @Before
    public void startApp() {
        activity = start(false).get();
    }

    @Test
    public void keywordSearchCountsEachCategory() {
        // Done from the keyboard is not a search: the search bar stays.
        EditText box = activity.findViewById(ViewIds.edt_search_top);
        box.setText("Ember");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(content() instanceof SearchBarFragment);

        search(activity, "Ember");
        // The order is part of the check: the same counts in another category order fail this
        // assertion.
        assertEquals(Arrays.asList("Items (5)", "Quests (1)", "Duties (1)", "NPCs (1)", "Recipes (3)", "Gathering (2)",
                "Achievements (1)"), rows());
        open("Recipes (3)");
        assertTrue(content() instanceof CraftTypeFragment);

        // Each keyword narrows the search on its own.
        search(activity, "ember  ore");
        assertEquals(Arrays.asList("Items (1)", "Gathering (1)"), rows());

        search(activity, "nothing-like-this");
        assertEquals(0, rows().size());
        // With zero rows the list's empty view is what shows, and its message is looked up by id
        // inside that view.
        View empty = list(activity).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No results found.", ((TextView) empty.findViewById(ViewIds.txt_no_result)).getText().toString());
    }

    @Test
    public void searchOptionsOpenFilteredResults() {
        search(activity, "Ember");
        header(ViewIds.btn_right1).performClick();
        settle(() -> content() instanceof SearchOptionFragment);
        // The options screen arrives filled with the last keyword, which the next line clears so
        // that only the category, duty and level choices pick the results.
        assertEquals("Ember", edit(ViewIds.edit_search_research).getText().toString());

        edit(ViewIds.edit_search_research).setText("");
        // The category is chosen first because the duty type and version spinners are filled after
        // it; select waits until each is visible and has entries.
        select(ViewIds.spinner_category1, SearchCategory.InstanceContent.toString());
        select(ViewIds.spinner_instance_content_type, "Dungeons");
        select(ViewIds.spinner_instance_content_version, "Second Era");
        edit(ViewIds.edit_entrylv_minimum).setText("abc");   // not a number: no lower bound
        edit(ViewIds.edit_entrylv_maximum).setText("20");
        content().getView().findViewById(ViewIds.btn_commit).performClick();
        settle(() -> content() instanceof InstanceContentResultFragment);
        // Dungeons of the Second Era with an entry level of at most 20, and no lower bound from
        // "abc", give one duty.
        assertEquals(Arrays.asList("Sunken Archive"), rows());

        // The duty type set back to none drops the version chosen under it; the entry level stays.
        header(ViewIds.btn_right1).performClick();
        settle(() -> content() instanceof SearchOptionFragment);
        select(ViewIds.spinner_instance_content_type, "--");
        content().getView().findViewById(ViewIds.btn_commit).performClick();
        settle(() -> content() instanceof InstanceContentTypeResultFragment);
        assertEquals(Arrays.asList("Dungeons (3)", "Trials (1)"), rows());
    }

    @Test
    public void sortButtonListsTheOrdersAndResorts() {
        search(activity, "Hollow");
        // The sort button is hidden on the category counts; it is clicked only after three rows
        // have been opened.
        assertEquals(View.INVISIBLE, header(ViewIds.btn_right2).getVisibility());
        open("Achievements (2)");
        open("Battle (2)");
        open("Duties (2)");
        assertEquals(Arrays.asList("Hollow Delver", "Hollow Master"), rows());

        header(ViewIds.btn_right2).performClick();
        settle(() -> content() instanceof CategoryOptionFragment);
        Spinner orders = (Spinner) content().getView().findViewById(ViewIds.spinner_order);
        // Three orders, with PointDesc second, so choosing it by its label should put Hollow
        // Master ahead of Hollow Delver.
        assertEquals(3, orders.getCount());
        assertEquals(SortOrder.PointDesc, orders.getItemAtPosition(1));
        select(ViewIds.spinner_order, SortOrder.PointDesc.toString());
        content().getView().findViewById(ViewIds.btn_commit).performClick();
        settle(() -> content() instanceof AchievementFragment);
        assertEquals(Arrays.asList("Hollow Master", "Hollow Delver"), rows());
    }

    @Test
    public void breadcrumbsShowThePathAndBackPopsIt() {
        search(activity, "Hollow");
        open("Achievements (2)");
        open("Battle (2)");
        open("Duties (2)");
        assertEquals("Achievements > Battle > Duties", history());
        activity.onBackPressed();
        // history() reads the current fragment, so this waits until the screen after Back shows
        // the shorter path.
        settle(() -> "Achievements > Battle".equals(history()));
    }

    // ----- driving the app as a user would -----

    private Fragment content() {
        return activity.getCurrentFragment();
    }

    private View header(int id) {
        // Buttons are looked up only inside contents_header, so this works only on screens whose
        // view has that header.
        return content().getView().findViewById(ViewIds.contents_header).findViewById(id);
    }

    private EditText edit(int id) {
        return (EditText) content().getView().findViewById(id);
    }

    private String history() {
        return ((TextView) content().getView().findViewById(ViewIds.txt_search_result_history)).getText().toString();
    }

    /**
     * Each row is built through the adapter with no view to reuse, and its txt_title text is read;
     * after searching "Ember" this gives seven strings such as "Items (5)".
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = list(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(ViewIds.txt_title)).getText().toString());
        }
        return rows;
    }

    /**
     * Matches the exact row title, count included, such as "Battle (2)"; the assertion message
     * shows every title seen when it is missing. The settle then waits for a different fragment
     * that is resumed, so the next helper reads the new screen.
     */
    private void open(String row) {
        Fragment before = content();
        int position = rows().indexOf(row);
        assertTrue(row + " in " + rows(), position >= 0);
        list(activity).performItemClick(null, position, list(activity).getAdapter().getItemId(position));
        settle(() -> content() != before && content().isResumed());
    }

    /** Picks the spinner entry with this label, as a tap would. */
    private void select(int spinnerId, String label) {
        Spinner spinner = (Spinner) content().getView().findViewById(spinnerId);
        settle(() -> spinner.getVisibility() == View.VISIBLE && spinner.getCount() > 0);
        // The loop has no break, so with duplicate labels the last one is picked; -1 stays when
        // none matches, and the assertion message names the missing label.
        int position = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i).toString())) {
                position = i;
            }
        }
        assertTrue(label, position >= 0);
        spinner.setSelection(position);
        // A copy of position for the lambda, which cannot capture position because the loop
        // reassigns it.
        int selected = position;
        settle(() -> spinner.getSelectedItemPosition() == selected);
    }
}
