/*
 * Collects the customer's details and, when they pass validation, stores only the joined name in
 * DataHelper and closes.
 */
package com.melrero.vyapar.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrero.vyapar.BaseActivity;
import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.helpers.DataHelper;

/**
 * Takes the customer's details; the first and last name become the name printed on the bill.
 */
public class CustomerDetailActivity extends BaseActivity {

    @BindView(R.id.save_btn)
    Button saveButton;
    @BindView(R.id.first_name)
    EditText firstNameEditText;
    @BindView(R.id.last_name)
    EditText lastNameEditText;
    @BindView(R.id.table_number_txt)
    EditText tableNumberEditText;
    @BindView(R.id.phone_number)
    EditText phoneNumberEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        // Bound before the click handler can run; the Unbinder goes to BaseActivity for release.
        unbinder = ButterKnife.bind(this);
    }

    @OnClick(R.id.save_btn)
    public void saveButtonClicked() {
        // Only the names are trimmed; table number and phone go to validation as typed and are not
        // stored.
        String firstName = firstNameEditText.getText().toString().trim();
        String lastName = lastNameEditText.getText().toString().trim();
        if (Utility.validateFields(firstName, lastName, tableNumberEditText.getText().toString(), phoneNumberEditText.getText().toString())) {
            // First name A and last name B store "A B".
            DataHelper.getInstance().setUserNameToBePrinted(firstName + " " + lastName);
            finish();
        } else {
            // The screen stays open so the fields can be completed.
            toast("All fields are mandatory");
        }
    }
}
