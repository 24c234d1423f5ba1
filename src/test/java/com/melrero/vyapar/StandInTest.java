package com.melrero.vyapar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.melrero.vyapar.activities.CartActivity;
import com.melrero.vyapar.activities.PinActivity;
import com.melrero.vyapar.activities.PrintReceiptActivity;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.DatabaseManager;
import com.melrero.vyapar.helpers.BluetoothHelper;
import com.melrero.vyapar.helpers.DataHelper;

import com.melrero.vyapar.utils.Constants;
import com.melrero.vyapar.webservice.JsonGson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh stand-in server for each test, on one port for the whole run,
 * which api.url points at before the app reads it; the app's singletons are dropped after each
 * test, as a new process would start.
 */
public abstract class StandInTest {

    static {
        if (System.getProperty("api.url") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("api.url", "http://127.0.0.1:" + socket.getLocalPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected StubApiServer server;

    @Before
    public void startServer() throws IOException {
        server = new StubApiServer(Integer.parseInt(System.getProperty("api.url").replaceAll(".*:", "")),
                Paths.get("stubs/stubserver/shop.json"));
        server.start();
    }

    @After
    public void stopServerAndResetApp() throws Exception {
        server.stop();
        DataHelper.instance = null;
        if (App.dbOpenHelper != null) {
            App.dbOpenHelper.close();
            App.dbOpenHelper = null;
        }
        setStatic(OpenHelperManager.class, "helper", null);
        setStatic(OpenHelperManager.class, "instanceCount", 0);
        setStatic(DatabaseManager.class, "instance", null);
        setStatic(BluetoothHelper.class, "bluetoothHelper", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while background tasks and the server work. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Clicks as a user would: ButterKnife's click listeners take the next click only after the looper ran. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Posts an order of one line to the stand-in, as the app does when billing. */
    protected static void postOrder(int id, String customer, int menuId, int quantity, String cost) throws Exception {
        double total = quantity * Double.parseDouble(cost);
        JSONObject detail = new JSONObject().put("menuid", menuId).put("qty", quantity).put("unitprice", cost).put("total", total)
                .put("orderid", id).put("order_details_id", id);
        JSONObject order = new JSONObject().put("orderid", id).put("billno", String.valueOf(id)).put("customer", customer)
                .put("phone", "9000000000").put("netamount", String.valueOf(total)).put("details", new JSONArray().put(detail));
        JsonGson.postJsonData(Constants.API_URL + Constants.CREATE_ORDER_URL, new JSONObject().put("orders", new JSONArray().put(order))).close();
    }

    /** Logs in with the stand-in's PIN, as a user would, and returns the intent that opens home. */
    protected static Intent loginIntent() throws Exception {
        PinActivity pinActivity = Robolectric.buildActivity(PinActivity.class).setup().get();
        ((EditText) pinActivity.findViewById(R.id.pin_edt)).setText("1234");
        click(pinActivity.findViewById(R.id.login_btn));
        waitFor(pinActivity::isFinishing);
        Intent home = shadowOf(pinActivity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Logs in and waits for home's menu to list category 1. */
    protected static HomeActivity openHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, loginIntent()).setup().get();
        ListView items = home.findViewById(R.id.items_list);
        waitFor(() -> items.getAdapter() != null && items.getChildCount() == 3);
        return home;
    }

    /** Chooses Idli at 2 x 40 through its dialog and ticks Masala Dosa at 25, then continues. */
    protected static CartActivity chooseAndContinue(HomeActivity home) throws Exception {
        ListView items = home.findViewById(R.id.items_list);
        click(home.findViewById(R.id.continue_to_cart_btn));
        assertEquals("Please choose at least one item", ShadowToast.getTextOfLatestToast());

        setInPriceDialog(items.getChildAt(0), "40", "2");
        items.getChildAt(1).findViewById(R.id.checkbox).performClick();
        return openCart(home);
    }

    /** Sets a menu row's cost and quantity through its price/quantity dialog. */
    protected static void setInPriceDialog(View row, String cost, String quantity) {
        row.findViewById(R.id.qty_edt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cost_edt)).setText(cost);
        ((EditText) dialog.findViewById(R.id.quantity_edt)).setText(quantity);
        click(dialog.findViewById(R.id.ok_btn));
    }

    /** Continues from the menu or a category's items to the cart. */
    protected static CartActivity openCart(Activity from) {
        click(from.findViewById(R.id.continue_to_cart_btn));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CartActivity.class, next).setup().get();
    }

    /** The line total of each detail of the last order the stand-in took. */
    protected double postedTotal(int line) {
        List<JsonObject> orders = server.orders();
        return orders.get(orders.size() - 1).getAsJsonArray("details").get(line).getAsJsonObject().get("total").getAsDouble();
    }

    /** Bills the cart to Asha and returns the intent that opens the receipt. */
    protected static Intent bill(CartActivity cart) throws Exception {
        click(cart.findViewById(R.id.billing_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edt)).setText("Asha");
        click(dialog.findViewById(R.id.ok_btn));
        assertEquals("All fields are mandatory", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.phone_edt)).setText("9000000000");
        click(dialog.findViewById(R.id.ok_btn));
        waitFor(cart::isFinishing);
        Intent receipt = shadowOf(cart).getNextStartedActivity();
        assertEquals(PrintReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        return receipt;
    }
}
