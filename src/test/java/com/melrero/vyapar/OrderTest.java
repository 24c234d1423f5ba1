/*
 * Robolectric tests of ordering, from the home menu through the cart to billing. Items are chosen
 * by checkbox or through a price dialog into DataHelper's shared selectedItems list. The cart
 * shows each line total and their sum, and follows plus, minus, remove and the line's edit dialog.
 * Billing saves an Order locally and posts it. The checks read back the local order, the orders
 * the server received or the posted line totals. The failure cases stop the server or drop the
 * order table.
 */
package com.melrero.vyapar;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrero.vyapar.activities.CartActivity;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.utils.Constants;
import com.melrero.vyapar.webservice.JsonGson;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends StandInTest {

    @Test
    public void menuListsCategoryOneSearchesAndFallsBackToTheDatabase() throws Exception {
        HomeActivity home = openHome();
        ListView items = home.findViewById(R.id.items_list);
        assertEquals("Idli", text(items.getChildAt(0), R.id.item_name_tv));
        // Opening home stores the fetched categories; two are expected.
        assertEquals(2, App.getSharedApp().getSqLiteOpenHelper(home).getCategoryMenuDao().getAllCategories(home).size());

        ((EditText) home.findViewById(R.id.search_edt)).setText("dosa");
        // Both the adapter's filtered count and the laid-out rows must reach one, because layout
        // can lag behind the filter.
        waitFor(() -> items.getAdapter().getCount() == 1 && items.getChildCount() == 1);
        assertEquals("Masala Dosa", text(items.getChildAt(0), R.id.item_name_tv));

        server.stop();
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A new home with the server stopped and no network toasts, then lists category one from
        // the database: three rows with Vada last.
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("No network available", ShadowToast.getTextOfLatestToast());
        ListView offlineItems = offline.findViewById(R.id.items_list);
        waitFor(() -> offlineItems.getChildCount() == 3);
        assertEquals("Vada", text(offlineItems.getChildAt(2), R.id.item_name_tv));
    }

    @Test
    public void searchMatchesTheShownNameAndKeepsAChoiceOnce() throws Exception {
        // Item 1 is renamed on the server before home loads. The + is posted literally in JSON,
        // but the list shows the name with a space.
        JSONObject renamed = new JSONObject().put("menuid", "1").put("name", "Idli+Sambar").put("categoryid", 1).put("cost", 40);
        // Closing releases the reply reader; its content is not needed.
        JsonGson.postJsonData(Constants.API_URL + Constants.CREATE_MENU_URL, new JSONObject().put("menuitem", new JSONArray().put(renamed))).close();
        HomeActivity home = openHome();
        ListView items = home.findViewById(R.id.items_list);
        EditText search = home.findViewById(R.id.search_edt);
        // Ticking the second row chooses it. Filtering with dosa must keep that one choice,
        // neither dropping nor duplicating it.
        items.getChildAt(1).findViewById(R.id.checkbox).performClick();
        search.setText("dosa");
        waitFor(() -> items.getAdapter().getCount() == 1 && items.getChildCount() == 1);
        assertEquals(1, DataHelper.getInstance().selectedItems.size());

        search.setText("idli s");
        // The typed idli s matches the shown Idli Sambar, not the stored Idli+Sambar.
        waitFor(() -> items.getAdapter().getCount() == 1 && text(items.getChildAt(0), R.id.item_name_tv).equals("Idli Sambar"));
    }

    @Test
    public void cartShowsTheChosenLinesAndFollowsChanges() throws Exception {
        CartActivity cart = chooseAndContinue(openHome());
        TextView price = cart.findViewById(R.id.cart_price_tv);
        ListView lines = cart.findViewById(R.id.cart_list_view);
        waitFor(() -> lines.getChildCount() == 2);
        // The cart starts with Idli at 40 × 2 = 80.00 and a second line at 25 × 1 = 25.00, so the
        // sum is 105.00.
        assertEquals("₹ 105.00", price.getText().toString());
        assertEquals("₹ 80.00", text(lines.getChildAt(0), R.id.total_price_tv));

        // Minus on the second line, already at one, leaves it at one. Minus on the first line
        // takes it from 2 to 1.
        lines.getChildAt(1).findViewById(R.id.cart_minus_img).performClick();
        assertEquals(1.0, DataHelper.getInstance().selectedItems.get(1).quantity, 0);
        lines.getChildAt(0).findViewById(R.id.cart_minus_img).performClick();
        assertEquals(1.0, DataHelper.getInstance().selectedItems.get(0).quantity, 0);

        lines.getChildAt(1).findViewById(R.id.remove_from_cart).performClick();
        // After the second line is removed, the first is left at 1 × 40 = 40.00.
        assertEquals("₹ 40.00", price.getText().toString());
        waitFor(() -> lines.getChildCount() == 1);
        lines.getChildAt(0).findViewById(R.id.remove_from_cart).performClick();
        // Removing the last line finishes the cart.
        assertTrue(cart.isFinishing());
    }

    @Test
    public void cartPlusRaisesTheLineAndTheTotal() throws Exception {
        CartActivity cart = chooseAndContinue(openHome());
        ListView lines = cart.findViewById(R.id.cart_list_view);
        waitFor(() -> lines.getChildCount() == 2);
        click(lines.getChildAt(1).findViewById(R.id.cart_plus_img));
        // Plus takes the second line to 25 × 2 = 50.00, which raises the sum from 105.00 to
        // 130.00.
        waitFor(() -> text(lines.getChildAt(1), R.id.total_price_tv).equals("₹ 50.00"));
        assertEquals("₹ 130.00", text(cart.getWindow().getDecorView(), R.id.cart_price_tv));
    }

    @Test
    public void cartMinusLowersTheTotalAndStopsAtOne() throws Exception {
        HomeActivity home = openHome();
        ListView items = home.findViewById(R.id.items_list);
        // The lines are set to 40 × 1.5 = 60 and 25 × 3 = 75, giving a sum of 135.
        setInPriceDialog(items.getChildAt(0), "40", "1.5");
        setInPriceDialog(items.getChildAt(1), "25", "3");
        CartActivity cart = openCart(home);
        ListView lines = cart.findViewById(R.id.cart_list_view);
        waitFor(() -> lines.getChildCount() == 2);
        click(lines.getChildAt(1).findViewById(R.id.cart_minus_img));
        // Minus takes the second line to 2, so the sum is 60 + 50 = 110.00.
        assertEquals("₹ 110.00", text(cart.getWindow().getDecorView(), R.id.cart_price_tv));
        click(lines.getChildAt(0).findViewById(R.id.cart_minus_img));
        // From 1.5, one step down would fall below one. Minus therefore leaves both the quantity
        // and the sum unchanged.
        assertEquals(1.5, DataHelper.getInstance().selectedItems.get(0).quantity, 0);
        assertEquals("₹ 110.00", text(cart.getWindow().getDecorView(), R.id.cart_price_tv));
    }

    @Test
    public void tappingACartLineSetsItsPriceAndQuantity() throws Exception {
        CartActivity cart = chooseAndContinue(openHome());
        ListView lines = cart.findViewById(R.id.cart_list_view);
        waitFor(() -> lines.getChildCount() == 2);
        click(lines.getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText cost = dialog.findViewById(R.id.cost_edt);
        // The dialog opens prefilled with the line's cost of 40 and quantity 2.0.
        assertEquals("40", cost.getText().toString());
        assertEquals("2.0", ((EditText) dialog.findViewById(R.id.quantity_edt)).getText().toString());
        cost.setText("");
        click(dialog.findViewById(R.id.ok_btn));
        // An empty cost is refused with a toast and the dialog stays open.
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        cost.setText("45");
        ((EditText) dialog.findViewById(R.id.quantity_edt)).setText("3");
        click(dialog.findViewById(R.id.ok_btn));
        // 45 × 3 = 135.00 for the line, plus 25 for the other line, gives 160.00.
        waitFor(() -> text(lines.getChildAt(0), R.id.total_price_tv).equals("₹ 135.00"));
        assertEquals("₹ 160.00", text(cart.getWindow().getDecorView(), R.id.cart_price_tv));
        bill(cart);
        // The posted detail carries the edited qty and unitprice, and its posted total matches the
        // line.
        JsonObject line = server.orders().get(0).getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(3.0, line.get("qty").getAsDouble(), 0);
        assertEquals(45.0, line.get("unitprice").getAsDouble(), 0);
        assertEquals(135.0, postedTotal(0), 0);
    }

    @Test
    public void billingPostsAQuantitySetAfterTheTickAtItsTotal() throws Exception {
        HomeActivity home = openHome();
        ListView items = home.findViewById(R.id.items_list);
        // The second row is ticked first, and its dialog then sets 25 × 2. The stored total
        // becomes 50.0, and that total is what gets billed.
        items.getChildAt(1).findViewById(R.id.checkbox).performClick();
        setInPriceDialog(items.getChildAt(1), "25", "2");
        assertEquals("50.0", DataHelper.getInstance().selectedItems.get(0).totalCost);
        bill(openCart(home));
        assertEquals(50.0, postedTotal(0), 0);
    }

    @Test
    public void billingSavesAndPostsTheOrder() throws Exception {
        // Order 41 is posted beforehand, so the new bill takes id 42 and the server ends up with
        // two orders.
        postOrder(41, "Ravi", 1, 1, "40");
        CartActivity cart = chooseAndContinue(openHome());
        bill(cart);
        Order order = App.getSharedApp().getSqLiteOpenHelper(cart).getOrderDao().getLastOrder(cart);
        assertEquals(42, order.id);
        assertEquals("Asha", order.userName);
        assertEquals(105.0, order.netamount, 0);
        // The order is marked as updated only after its post succeeded.
        assertTrue(order.hasUpdatedToServer);

        List<JsonObject> posted = server.orders();
        assertEquals(2, posted.size());
        JsonObject sent = posted.get(1);
        assertEquals(42, sent.get("orderid").getAsInt());
        assertEquals("Asha", sent.get("customer").getAsString());
        assertEquals(2, sent.getAsJsonArray("details").size());
        assertEquals(2.0, sent.getAsJsonArray("details").get(0).getAsJsonObject().get("qty").getAsDouble(), 0);
    }

    @Test
    public void billingThatCannotSaveTheOrderSaysSo() throws Exception {
        CartActivity cart = chooseAndContinue(openHome());
        // Dropping the Order table makes the local save fail. Billing toasts the error right after
        // OK, and the cart stays open.
        App.getSharedApp().getSqLiteOpenHelper(cart).getWritableDatabase().execSQL("DROP TABLE `Order`");
        click(cart.findViewById(R.id.billing_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edt)).setText("Asha");
        ((EditText) dialog.findViewById(R.id.phone_edt)).setText("9000000000");
        click(dialog.findViewById(R.id.ok_btn));
        assertEquals("Error occured. Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(cart.isFinishing());
    }

    @Test
    public void billingWithTheServerDownKeepsTheOrderUnsent() throws Exception {
        CartActivity cart = chooseAndContinue(openHome());
        // The server is stopped after the cart opens. The order is still saved locally with both
        // lines but stays marked as not sent.
        server.stop();
        bill(cart);
        Order order = App.getSharedApp().getSqLiteOpenHelper(cart).getOrderDao().getLastOrder(cart);
        assertEquals("Server error occurred", ShadowToast.getTextOfLatestToast());
        assertFalse(order.hasUpdatedToServer);
        assertEquals(2, order.allItems.size());
    }
}
