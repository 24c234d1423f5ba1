/*
 * Runs the app's home screen: it binds the drawer views, fills the drawer header from shared
 * preferences and shows MenuFragment in the content frame. Taps on the drawer list go by position
 * to onDrawerItemClicked, which either swaps the fragment through showFragment or starts another
 * screen, and Logout clears data and returns to PinActivity. When started with the should_fetch_id
 * extra it posts the device id to the server and stores the returned order id, which arrives later
 * through asyncTaskCompleted.
 */
package com.melrero.vyapar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrero.vyapar.activities.CreateMenuActivity;
import com.melrero.vyapar.activities.CustomerDetailActivity;
import com.melrero.vyapar.activities.DailyReportActivity;
import com.melrero.vyapar.activities.EditMenuActivity;
import com.melrero.vyapar.activities.ItemWiseReportActivity;
import com.melrero.vyapar.activities.PinActivity;
import com.melrero.vyapar.activities.PrintReceiptActivity;
import com.melrero.vyapar.fragments.BaseFragment;
import com.melrero.vyapar.fragments.MenuFragment;
import com.melrero.vyapar.fragments.SecondFloorFragment;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.get_last_order_id.LastSavedIdResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.melrero.vyapar.utils.Constants.AGENT_NAME_KEY;
import static com.melrero.vyapar.utils.Constants.LAST_ORDER_ID;
import static com.melrero.vyapar.utils.Constants.LAST_ORDER_ID_URL;
import static com.melrero.vyapar.utils.Constants.MONTH_KEY;
import static com.melrero.vyapar.utils.Constants.MONTH_TOTAL_KEY;
import static com.melrero.vyapar.utils.Constants.PHONE_NUM_KEY;
import static com.melrero.vyapar.utils.Constants.SHOP_NAME_KEY;
import static com.melrero.vyapar.utils.Constants.TODAY_KEY;
import static com.melrero.vyapar.utils.Constants.TODAY_TOTAL_KEY;

/**
 * Home screen: shows MenuFragment, and a drawer with the shop's details, the collection figures
 * and the entries to every other screen. After a PIN login it fetches the last order id.
 */
public class HomeActivity extends BaseActivity implements ConnectionAsyncTask.AsyncTaskListener {

    /**
     * Positions here are the case numbers in onDrawerItemClicked, so inserting or reordering an
     * entry changes which screen a tap opens; Logout at index 8 reaches the default branch.
     */
    private static final String[] DRAWER_ENTRIES = {"Menu", "Categories", "Create Menu", "Edit Menu",
            "Daily Report", "Item-wise Report", "Print Last Bill", "Customer Details", "Logout"};

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.drawer_list)
    ListView drawerListView;
    @BindView(R.id.shop_name_txt)
    TextView shopNameTextView;
    @BindView(R.id.agent_name_txt)
    TextView agentNameTextView;
    @BindView(R.id.phone_txt)
    TextView phoneTextView;
    @BindView(R.id.today_txt)
    TextView todayTextView;
    @BindView(R.id.month_txt)
    TextView monthTextView;
    /**
     * The fragment last passed to showFragment, kept so back presses can be forwarded to it; null
     * only before the first showFragment call in onCreate.
     */
    private BaseFragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come before any field use below; the Unbinder is kept so BaseActivity
        // releases it in onDestroy.
        unbinder = ButterKnife.bind(this);
        drawerListView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_item, DRAWER_ENTRIES));
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDrawerItemClicked(position);
            }
        });
        updateDrawerHeader();
        showFragment(new MenuFragment());
        // The extra defaults to false, so an intent that does not set it skips the request.
        if (getIntent().getBooleanExtra("should_fetch_id", false)) {
            fetchLastOrderId();
        }
    }

    public void updateDrawerHeader() {
        String rupee = getResources().getString(R.string.rupee);
        shopNameTextView.setText(Utility.getStringFromSharedPreference(SHOP_NAME_KEY));
        agentNameTextView.setText(Utility.getStringFromSharedPreference(AGENT_NAME_KEY));
        phoneTextView.setText(Utility.getStringFromSharedPreference(PHONE_NUM_KEY));
        // Values are read at call time; a saved label Today and total 1500 show as Today: followed
        // by the rupee string and 1500.
        todayTextView.setText(Utility.getStringFromSharedPreference(TODAY_KEY) + ": " + rupee + " " + Utility.getStringFromSharedPreference(TODAY_TOTAL_KEY));
        monthTextView.setText(Utility.getStringFromSharedPreference(MONTH_KEY) + ": " + rupee + " " + Utility.getStringFromSharedPreference(MONTH_TOTAL_KEY));
    }

    private void fetchLastOrderId() {
        List<NameValuePair> params = new ArrayList<>(1);
        // The secure device id, sent as the single parameter named imei.
        params.add(new BasicNameValuePair("imei", Utility.getSecureId(this)));
        ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(this, params, LAST_ORDER_ID_URL);
        // Registers this activity so the server's reply comes back through asyncTaskCompleted.
        asyncTask.setAsyncTaskListener(this);
        asyncTask.setProgressTitle("");
        asyncTask.execute();
    }

    /**
     * A response of another type fails the cast and lands in the catch; a null one passes the cast
     * and is skipped by the check. An orderid of "42" stores 42, while a non-numeric or missing id
     * throws and nothing is saved.
     */
    @Override
    public void asyncTaskCompleted(BaseResponseBean data) {
        try {
            LastSavedIdResponseBean responseBean = (LastSavedIdResponseBean) data;
            if (responseBean != null && responseBean.status) {
                Utility.saveIntToSharedPreference(LAST_ORDER_ID, Integer.parseInt(responseBean.data.orderid));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onDrawerItemClicked(int position) {
        // Closed first so the drawer does not stay open over the fragment or screen that follows.
        drawerLayout.closeDrawers();
        switch (position) {
            case 0:
                showFragment(new MenuFragment());
                break;
            case 1:
                showFragment(new SecondFloorFragment());
                break;
            case 2:
                startActivity(new Intent(this, CreateMenuActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, EditMenuActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, DailyReportActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, ItemWiseReportActivity.class));
                break;
            case 6:
                Intent intent = new Intent(this, PrintReceiptActivity.class);
                // Marks the request as the last bill, matching the Print Last Bill entry.
                intent.putExtra("last_bill", true);
                startActivity(intent);
                break;
            case 7:
                startActivity(new Intent(this, CustomerDetailActivity.class));
                break;
            default:
                // Position 8 and any unknown position log out; finish removes this screen so it is
                // not left behind the PIN screen.
                DataHelper.getInstance().clearDataForLogout();
                startActivity(new Intent(this, PinActivity.class));
                finish();
                break;
        }
    }

    private void showFragment(BaseFragment fragment) {
        shownFragment = fragment;
        // Replaces whatever is in content_frame; commit only schedules the transaction, so the new
        // fragment is not yet attached when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (shownFragment != null) {
            // The fragment's hook runs first, but it returns nothing, so it cannot stop the
            // default back handling that follows.
            shownFragment.onBackPressed();
        }
        super.onBackPressed();
    }
}
