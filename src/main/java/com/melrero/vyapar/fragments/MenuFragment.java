/*
 * Shows the orderable menu as a searchable list and leads the user on to the cart. When the view
 * is created with a network available, it requests the formatted menu from the server, sending the
 * device's secure id. Without a network it loads the locally stored menu of type 1 instead. When
 * the request finishes, the response is stored through DataHelper, the shop, agent and phone
 * values go to shared preferences, the drawer header is refreshed and the list is rebuilt from the
 * database. The menu items, the cart selection and the flag for returning from the cart all live
 * in the DataHelper singleton.
 */
package com.melrero.vyapar.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrero.vyapar.HomeActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.activities.CartActivity;
import com.melrero.vyapar.adapters.AllMenuAdapter;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.Response;
import com.melrero.vyapar.retrofit.models.get_formated_menu.GetFormattedMenuResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.melrero.vyapar.utils.Constants.AGENT_NAME_KEY;
import static com.melrero.vyapar.utils.Constants.GET_FORMATTED_MENU_URL;
import static com.melrero.vyapar.utils.Constants.PHONE_NUM_KEY;
import static com.melrero.vyapar.utils.Constants.SHOP_NAME_KEY;

public class MenuFragment extends BaseFragment implements ConnectionAsyncTask.AsyncTaskListener {

    @BindView(R.id.items_list)
    ListView itemListView;
    @BindView(R.id.continue_to_cart_btn)
    Button placeOrderButton;
    @BindView(R.id.search_edt)
    EditText searchEditText;
    /**
     * Stays null until a menu has been loaded, online or offline, so the search watcher and
     * onResume both check it before use.
     */
    private AllMenuAdapter allMenuAdapter;
    /**
     * Created only on the online path and dismissed in asyncTaskCompleted; the offline path never
     * shows it.
     */
    private ProgressDialog mDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Binding has to come before anything touches the list, button or search box, because
        // those fields are null until ButterKnife assigns them.
        ButterKnife.bind(this, view);
        // Lets focusable child views inside the list rows take focus, rather than each row taking
        // focus as a whole.
        itemListView.setItemsCanFocus(true);
        setUpSearchListener();

        if (Utility.isNetworkAvailable(getActivity())) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("Fetching Menu..");
            mDialog.show();
            List<NameValuePair> params = new ArrayList<>(1);
            // The request carries a single parameter, "imei", whose value comes from
            // Utility.getSecureId.
            params.add(new BasicNameValuePair("imei", Utility.getSecureId(getActivity())));
            ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(getActivity(), params, GET_FORMATTED_MENU_URL);
            // The listener is registered before execute so that the result is delivered to
            // asyncTaskCompleted below.
            asyncTask.setAsyncTaskListener(this);
            asyncTask.setProgressTitle("");
            asyncTask.execute();
        } else {
            Toast.makeText(getActivity(), "No network available", Toast.LENGTH_LONG).show();
            // Offline, the list shows whatever menu of type 1 an earlier fetch saved to the
            // database.
            allMenuAdapter = new AllMenuAdapter(getActivity(), DataHelper.getInstance().getMenuByType(1, getActivity()));
            itemListView.setAdapter(allMenuAdapter);
        }
        return view;
    }

    private void setUpSearchListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is only created once the menu has been loaded
                if (allMenuAdapter != null) {
                    allMenuAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void asyncTaskCompleted(BaseResponseBean data) {
        // The cast assumes the task returns a GetFormattedMenuResponseBean for this URL.
        // saveCategoriesAndMenu does nothing when given null, so it can run before the null check.
        GetFormattedMenuResponseBean formattedMenuResponseBean = (GetFormattedMenuResponseBean) data;
        DataHelper.getInstance().saveCategoriesAndMenu(getActivity(), formattedMenuResponseBean);
        // The spinner is dismissed whether or not the response is null.
        mDialog.dismiss();
        if (formattedMenuResponseBean != null) {
            Response.DeviceInfo deviceInfo = formattedMenuResponseBean.data.response.deviceInfo;
            // The three values are saved first, and then the host activity, which must be a
            // HomeActivity for the cast to succeed, refreshes its drawer header.
            Utility.saveStringToSharedPreference(SHOP_NAME_KEY, deviceInfo.shopName);
            Utility.saveStringToSharedPreference(AGENT_NAME_KEY, deviceInfo.agentName);
            Utility.saveStringToSharedPreference(PHONE_NUM_KEY, deviceInfo.phone);
            ((HomeActivity) getActivity()).updateDrawerHeader();
            try {
                App.getSharedApp().getSqLiteOpenHelper(getActivity()).getCategoryMenuDao().getAllCategories(getActivity());
                // A new adapter replaces any earlier one, so the search box filters the freshly
                // loaded list.
                allMenuAdapter = new AllMenuAdapter(getActivity(), DataHelper.getInstance().getMenuByType(1, getActivity()));
                itemListView.setAdapter(allMenuAdapter);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }


    @OnClick(R.id.continue_to_cart_btn)
    public void continueToCartButton() {
        // Only a non-null, empty selection blocks the cart. A null selectedItems falls through and
        // opens CartActivity.
        if (DataHelper.getInstance().selectedItems != null && DataHelper.getInstance().selectedItems.size() == 0) {
            toast("Please choose at least one item");
        } else {
            Intent intent = new Intent(getActivity(), CartActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is set by DataHelper.clearDataAfterPrint. It is reset before the reload, so the
        // menu is rebuilt once for each return and the old selections are dropped.
        if (allMenuAdapter != null && DataHelper.getInstance().hasBackPressedFromCart) {
            DataHelper.getInstance().hasBackPressedFromCart = false;
            allMenuAdapter.updateData(DataHelper.getInstance().getMenuByType(1, getActivity()));
        }

        // Runs on every resume so that the list redraws from the adapter's current data.
        if (allMenuAdapter != null) {
            allMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Empties the shared menu, items, selection and Bluetooth device lists held in the
        // DataHelper singleton.
        DataHelper.getInstance().clearData();
    }
}
