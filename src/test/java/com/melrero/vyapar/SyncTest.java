/*
 * Robolectric tests check that orders marked unsent are posted to the in-memory server that the
 * inherited `server` field exposes. Each test opens the home screen, saves orders through the
 * order DAO, and starts `SyncDataService`. It then polls with `waitFor` until the DAO's unsynced
 * list reaches the expected size before checking what the server received.
 */
package com.melrero.vyapar;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.Dao.AppDAO;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.models.Item;
import com.melrero.vyapar.services.SyncDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends StandInTest {

    /** Saves an order of these items and marks it unsent, as billing does when its post fails. */
    private static void saveUnsentOrder(HomeActivity home, Item... items) throws Exception {
        // `getCurrentOrderInProgress` must return the order that `saveOrder` just stored. The
        // cleared flag is only persisted by the `updateOrder` call, and only then does
        // `getAllUnSyncedOrders` count the order.
        AppDAO orders = App.getSharedApp().getSqLiteOpenHelper(home).getOrderDao();
        DataHelper.getInstance().selectedItems = new ArrayList<>(Arrays.asList(items));
        orders.saveOrder(home, DataHelper.getInstance().selectedItems);
        Order order = DataHelper.getInstance().getCurrentOrderInProgress(home);
        order.hasUpdatedToServer = false;
        orders.updateOrder(home, order);
    }

    @Test
    public void networkBroadcastSendsEveryUnsentOrder() throws Exception {
        HomeActivity home = openHome();
        ArrayList<Item> menu = DataHelper.getInstance().allItems;
        saveUnsentOrder(home, menu.get(0));
        saveUnsentOrder(home, menu.get(1), menu.get(2));
        AppDAO orders = App.getSharedApp().getSqLiteOpenHelper(home).getOrderDao();
        // The two-order precondition means the later server count of 2 can only come from the
        // sync.
        assertEquals(2, orders.getAllUnSyncedOrders(home).size());

        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the queued broadcast on the main looper, so the receiver has started the service
        // before the started-service queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(SyncDataService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built from the captured
        // intent and its start command is run here.
        Robolectric.buildService(SyncDataService.class, started).create().startCommand(0, 1);

        waitFor(() -> orders.getAllUnSyncedOrders(home).isEmpty());
        assertEquals(2, server.orders().size());
        // The server keeps orders in arrival order, so index 1 is the second order, the one saved
        // with two items.
        assertEquals(2, server.orders().get(1).getAsJsonArray("details").size());
    }

    @Test
    public void anOrderSavedWhileTheSyncIsInFlightStaysUnsent() throws Exception {
        HomeActivity home = openHome();
        ArrayList<Item> menu = DataHelper.getInstance().allItems;
        saveUnsentOrder(home, menu.get(0));
        Robolectric.buildService(SyncDataService.class).create().startCommand(0, 1);
        // This order is saved after the sync has already started with one unsent order.
        saveUnsentOrder(home, menu.get(1));

        AppDAO orders = App.getSharedApp().getSqLiteOpenHelper(home).getOrderDao();
        // Only the first order should reach the server; the order saved later must still be in the
        // unsynced list.
        waitFor(() -> orders.getAllUnSyncedOrders(home).size() == 1);
        assertEquals("Masala Dosa", orders.getAllUnSyncedOrders(home).get(0).allItems.get(0).menuItemName);
        assertEquals(1, server.orders().size());
    }
}
