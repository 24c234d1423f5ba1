/*
 * Shows the items of one menu category in a list and moves on to the cart. onCreate reads the
 * category from the launching intent, fetches its items from the shared DataHelper and hands them
 * to AllItemsAdapter. The continue button opens CartActivity and closes this screen.
 */
package com.melrero.vyapar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrero.vyapar.BaseActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.adapters.AllItemsAdapter;
import com.melrero.vyapar.helpers.DataHelper;

public class AddItemsActivity extends BaseActivity {

    @BindView(R.id.items_list)
    ListView itemsListView;

    @BindView(R.id.continue_to_cart_btn)
    Button continueToCartButton;
    AllItemsAdapter allItemsAdapter;

    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_items);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, or getExtras() returns null; a missing
        // "menu_type" key reads as 0.
        categoryId = bundle.getInt("menu_type");
        allItemsAdapter = new AllItemsAdapter(this, DataHelper.getInstance().getMenuByType(categoryId, this));
        itemsListView.setAdapter(allItemsAdapter);
    }

    @OnClick(R.id.continue_to_cart_btn)
    public void onContinueButtonClick() {
        navigateToCartActivity();
    }

    private void navigateToCartActivity() {
        Intent intent = new Intent(this, CartActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the cart does not return
        // here.
        finish();
    }
}
