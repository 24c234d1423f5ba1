/*
 * Shows the cart held in DataHelper.selectedItems, keeps the total price label current and places
 * the order. Billing opens a customer dialog. On confirmation the order is first saved to the
 * local database, then sent to the server with ConnectionAsyncTask. asyncTaskCompleted then opens
 * PrintReceiptActivity whether or not the server answered. CartAdapter calls back through
 * CartClickListeners when items are removed, changed or the cart empties, and both the up arrow
 * and the back key set DataHelper's hasBackPressedFromCart flag.
 */
package com.melrero.vyapar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrero.vyapar.BaseActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.adapters.CartAdapter;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.dialogs.CustomerDetailsDialog;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.webservice.ConnectionAsyncTask;

import java.sql.SQLException;
import java.util.List;

import org.apache.http.NameValuePair;

import static com.melrero.vyapar.utils.Constants.CREATE_ORDER_URL;

public class CartActivity extends BaseActivity implements ConnectionAsyncTask.AsyncTaskListener, CartAdapter.CartClickListeners {

    @BindView(R.id.cart_list_view)
    ListView cartListView;
    @BindView(R.id.cart_total_tv)
    TextView cartTotalTextView;
    @BindView(R.id.cart_price_tv)
    TextView cartPriceTextView;
    @BindView(R.id.billing_button)
    Button billingButton;

    private CartAdapter cartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        unbinder = ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cartAdapter = new CartAdapter(this, DataHelper.getInstance().selectedItems);
        cartAdapter.setCartClickListeners(this);
        cartListView.setAdapter(cartAdapter);
        // getCartTotal() returns text that must parse as a double. It is shown with two decimals
        // after the rupee sign, e.g. "120.5" becomes "120.50".
        cartPriceTextView.setText(getResources().getString(R.string.rupee) + " " + String.format("%.2f", Double.parseDouble(DataHelper.getInstance().getCartTotal())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sets the same shared flag as onBackPressed, so the up arrow and the back key
                // leave DataHelper in the same state.
                DataHelper.getInstance().hasBackPressedFromCart = true;
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @OnClick(R.id.billing_button)
    public void onBillingButtonClick() {
        showCustomerDetailPopUp();
    }

    private void showCustomerDetailPopUp() {
        CustomerDetailsDialog detailsDialog = new CustomerDetailsDialog(this, new CustomerDetailsDialog.ButtonListener() {
            @Override
            public void onSuccess(String userName, String phone) {
                try {
                    // The name is stored on DataHelper first because asyncTaskCompleted reads it
                    // back when the server call fails.
                    DataHelper.getInstance().setUserNameToBePrinted(userName);
                    // Saving locally before the network call means the order exists in the
                    // database even if the upload never succeeds. A SQLException here stops the
                    // upload and only shows a toast.
                    App.getSharedApp().getSqLiteOpenHelper(CartActivity.this).getOrderDao().saveOrder(CartActivity.this, DataHelper.getInstance().selectedItems);
                    List<NameValuePair> orderDetails = DataHelper.getInstance().createOrderOnServer(CartActivity.this, userName, phone);
                    ConnectionAsyncTask asyncTask = new ConnectionAsyncTask(CartActivity.this, orderDetails, CREATE_ORDER_URL);
                    asyncTask.setAsyncTaskListener(CartActivity.this);
                    asyncTask.setProgressTitle("Saving Orders");
                    // The result arrives in asyncTaskCompleted, since this activity is the task's
                    // listener.
                    asyncTask.execute();
                } catch (SQLException e) {
                    e.printStackTrace();
                    toast("Error occured. Please try again");
                }
            }
        });
        detailsDialog.show();
        // With restaurantType set to "hotel", the comparison with "orders" fails, and
        // hideOrShowQuantityView receives true.
        String restaurantType = "hotel";
        if (restaurantType.equalsIgnoreCase("orders")) {
            detailsDialog.hideOrShowQuantityView(false);
        } else {
            detailsDialog.hideOrShowQuantityView(true);
        }

    }

    @Override
    public void asyncTaskCompleted(BaseResponseBean response) {
        // A null response is treated as a failed upload. The order in progress is updated locally
        // with the customer name and hasUpdatedToServer set to false, so it stays marked as not
        // yet sent. Any other response skips this, and both cases go on to the receipt screen.
        if (response == null) {
            toast("Server error occurred");
            Order currentOrderInProgress = DataHelper.getInstance().getCurrentOrderInProgress(this);
            currentOrderInProgress.userName = DataHelper.getInstance().getUserNameToBePrinted();
            currentOrderInProgress.hasUpdatedToServer = false;
            try {
                App.getSharedApp().getSqLiteOpenHelper(this).getOrderDao().updateOrder(this, currentOrderInProgress);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Finishing removes the cart from the back stack, so the receipt screen cannot return to
        // it.
        startActivity(new Intent(this, PrintReceiptActivity.class));
        finish();
    }

    @Override
    public void onCartEmpty() {
        // The adapter reports an empty cart, so the screen closes instead of showing an empty
        // list.
        finish();
    }

    @Override
    public void onItemRemoved() {
        // The label is recomputed from DataHelper's total after each change, not adjusted by the
        // removed amount, so it matches the shared cart.
        cartPriceTextView.setText(getResources().getString(R.string.rupee) + " " + String.format("%.2f", Double.parseDouble(DataHelper.getInstance().getCartTotal())));
    }

    @Override
    public void onItemUpdated(int position) {
        cartPriceTextView.setText(getResources().getString(R.string.rupee) + " " + String.format("%.2f", Double.parseDouble(DataHelper.getInstance().getCartTotal())));
    }

    @Override
    public void onBackPressed() {
        DataHelper.getInstance().hasBackPressedFromCart = true;
        super.onBackPressed();
    }
}
