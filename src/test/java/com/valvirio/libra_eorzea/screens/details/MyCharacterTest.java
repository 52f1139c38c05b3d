package com.valvirio.libra_eorzea.screens.details;

import static com.valvirio.libra_eorzea.TestSupport.content;
import static com.valvirio.libra_eorzea.TestSupport.list;
import static com.valvirio.libra_eorzea.TestSupport.rows;
import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.screens.login.LoginSupport;
import com.valvirio.libra_eorzea.screens.main.TopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** From the app's start against the stand-in: my character's status and equipment, its image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCharacterTest extends TestSupport.WithStandIn {
    private static final String MY_CHARACTER = "GET /lodestone/api/my/character";
    private TopActivity top;

    @Before
    public void setUp() throws Exception {
        top = LoginSupport.logIn();
        settle(() -> content(top) instanceof CharacterDetailFragment);
    }

    @Test
    public void statusEquipmentSlotDetailAndRefresh() {
        String status = texts(content(top).getView().findViewById(R.id.character_detail_status));
        assertTrue(status, status.contains(Utility.getStringByKey("mycharacter_Level") + " 10"));
        // The three numbers are looked for anywhere in the status texts, not tied to a label.
        assertTrue(status, status.contains("3200") && status.contains("2800") && status.contains("1000"));

        // Counting before the tap lets the wait pass only on a new fetch, not on the one already
        // made at login.
        int fetched = Collections.frequency(server.requests, MY_CHARACTER);
        top.findViewById(R.id.btn_right1).performClick();
        settle(() -> Collections.frequency(server.requests, MY_CHARACTER) > fetched);

        // The main-hand slot opens the item detail of the equipped item.
        top.findViewById(R.id.main_hand_item).performClick();
        settle(() -> content(top) instanceof ItemDetailFragment);
        ListView list = list(top);
        String detail = rows(list);
        assertTrue(detail, detail.contains("Ember Blade"));
        // The label and the value sit in adjacent text views, which texts joins with a newline.
        assertTrue(detail, detail.contains(Utility.getStringByKey("item_Durability") + "\n100%"));
        boolean materia = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Materia counts as shown if any row has a materia_name view.
            materia |= list.getAdapter().getView(i, null, list).findViewById(R.id.materia_name) != null;
        }
        assertTrue(materia);
    }

    @Test
    public void aRefreshAnsweredAfterTheAppClosed() {
        LoginSupport.closeBeforeTheAnswer(server, () -> top.findViewById(R.id.btn_right1).performClick());
    }

    @Test
    public void thePortraitOpensFullSize() {
        View portrait = content(top).getView().findViewById(R.id.img_character);
        // Waits for the click listener before tapping, since performClick on a view without one
        // does nothing.
        settle(portrait::hasOnClickListeners);
        portrait.performClick();
        settle(() -> content(top) instanceof CharacterImageFragment);
        ViewGroup image = content(top).getView().findViewById(R.id.img_character);
        settle(() -> ((ImageView) image.getChildAt(0)).getDrawable() != null);
        // The full-size image is laid out at the screen's full width in pixels.
        assertEquals(top.getResources().getDisplayMetrics().widthPixels, image.getLayoutParams().width);
    }
}
