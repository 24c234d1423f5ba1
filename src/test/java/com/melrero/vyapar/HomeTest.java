/*
 * Robolectric test of the home screen. An order with id 41 is posted first. The test then checks
 * the header's shop, agent and phone texts and the today and month totals that follow from that
 * order, and walks the drawer. Entries 2 to 6 and entry 8 start activities, entries 0 and 1 swap
 * the fragment in content_frame, and entry 8 also clears the stored pin and finishes home. The
 * other test classes reuse openFromDrawer.
 */
package com.melrero.vyapar;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melrero.vyapar.activities.CreateMenuActivity;
import com.melrero.vyapar.activities.DailyReportActivity;
import com.melrero.vyapar.activities.EditMenuActivity;
import com.melrero.vyapar.activities.ItemWiseReportActivity;
import com.melrero.vyapar.activities.PinActivity;
import com.melrero.vyapar.activities.PrintReceiptActivity;
import com.melrero.vyapar.fragments.MenuFragment;
import com.melrero.vyapar.fragments.SecondFloorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTest {

    @Test
    public void homeShowsTheShopAndOpensEveryScreenFromTheDrawer() throws Exception {
        postOrder(41, "Asha", 1, 2, "40");
        // Home is built from the login intent, so its header loads as it would after a login.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, loginIntent()).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MenuFragment);
        TextView shopName = home.findViewById(R.id.shop_name_txt);
        // The shop name fills in asynchronously, so the test waits for text before reading the
        // header.
        waitFor(() -> shopName.getText().length() > 0);
        assertEquals("Melrero Cafe", shopName.getText().toString());
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.agent_name_txt)).getText().toString());
        assertEquals("9876543210", ((TextView) home.findViewById(R.id.phone_txt)).getText().toString());
        // Today and the month both show 80, which comes from the single order posted above.
        assertEquals("Today: ₹ 80", ((TextView) home.findViewById(R.id.today_txt)).getText().toString());
        // The month label's prefix is not fixed, so only the amount suffix is checked.
        assertTrue(((TextView) home.findViewById(R.id.month_txt)).getText().toString().endsWith(": ₹ 80"));
        // The stored last_order_id has to reach the posted order's id, 41.
        waitFor(() -> Utility.getIntFromSharedPreference("last_order_id") == 41);

        assertEquals(CreateMenuActivity.class.getName(), openFromDrawer(home, 2).getComponent().getClassName());
        assertEquals(EditMenuActivity.class.getName(), openFromDrawer(home, 3).getComponent().getClassName());
        assertEquals(DailyReportActivity.class.getName(), openFromDrawer(home, 4).getComponent().getClassName());
        assertEquals(ItemWiseReportActivity.class.getName(), openFromDrawer(home, 5).getComponent().getClassName());
        // Entry 6 opens the receipt screen with last_bill set, so the last order is shown again.
        Intent lastBill = openFromDrawer(home, 6);
        assertEquals(PrintReceiptActivity.class.getName(), lastBill.getComponent().getClassName());
        assertTrue(lastBill.getBooleanExtra("last_bill", false));

        // Entries 1 and 0 start no activity; they replace the fragment, and entry 0 brings the
        // menu back.
        openFromDrawer(home, 1);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SecondFloorFragment);
        openFromDrawer(home, 0);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MenuFragment);

        // Entry 8 opens PinActivity, empties pin_key and finishes home, which together make up
        // logging out.
        assertEquals(PinActivity.class.getName(), openFromDrawer(home, 8).getComponent().getClassName());
        assertEquals("", Utility.getStringFromSharedPreference("pin_key"));
        assertTrue(home.isFinishing());
    }

    /**
     * Clicks a drawer entry by position, with no view and an id equal to the position. It then
     * runs pending main-looper work so the click's effects land. It returns the next started
     * activity's intent, or null if none was started.
     */
    static Intent openFromDrawer(Activity home, int entry) {
        ListView drawer = home.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, entry, entry);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }
}
