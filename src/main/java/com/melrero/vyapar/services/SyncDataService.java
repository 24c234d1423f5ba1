/*
 * Sends orders not yet synced to the server in the background and flags them as synced once the
 * server reports success. onStartCommand loads the unsynced orders into sentOrders, has DataHelper
 * build the request params, and starts a ConnectionAsyncTask on CREATE_ORDER_URL with this service
 * as listener. asyncTaskCompleted then sets hasUpdatedToServer on each order in sentOrders and
 * writes it back through the order DAO. The two steps share only sentOrders, so a reply marks
 * whichever list the latest start loaded.
 */
package com.melrero.vyapar.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.sql.SQLException;
import java.util.List;

import org.apache.http.NameValuePair;

import static com.melrero.vyapar.utils.Constants.CREATE_ORDER_URL;

public class SyncDataService extends Service implements ConnectionAsyncTask.AsyncTaskListener {

    /**
     * The orders that the request in flight sends, so an order saved meanwhile stays unsynced.
     */
    private List<Order> sentOrders;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // If this query throws, sentOrders keeps its previous value, which is null on the
            // first start, so a successful reply marks nothing new.
            sentOrders = App.getSharedApp().getSqLiteOpenHelper(this).getOrderDao().getAllUnSyncedOrders(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = DataHelper.getInstance().saveUnSyncedOrdersOnServer(this);
        ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(this, params, CREATE_ORDER_URL);
        asyncTask.setAsyncTaskListener(this);
        // An empty title keeps ConnectionAsyncTask from showing its progress dialog, which a
        // service has no window for.
        asyncTask.setProgressTitle("");
        asyncTask.execute();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void asyncTaskCompleted(BaseResponseBean response) {
        // A null reply, which covers a failed parse, or a false status leaves hasUpdatedToServer
        // unset on every order.
        if(response!=null && response.status) {
            try {
                if (sentOrders != null && sentOrders.size() > 0) {
                    for (Order order : sentOrders) {
                        order.hasUpdatedToServer = true;
                        App.getSharedApp().getSqLiteOpenHelper(this).getOrderDao().updateOrder(this, order);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
