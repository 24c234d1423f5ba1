package com.melrero.vyapar.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.helpers.DataHelper;

/**
 * Asks for the customer's name and phone for the bill; OK hands both to the listener and closes.
 */
public class CustomerDetailsDialog extends Dialog {

    private ButtonListener buttonListener;

    public CustomerDetailsDialog(Context context, ButtonListener buttonListener) {
        super(context);
        this.buttonListener = buttonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_details);
        final EditText userNameEditText = findViewById(R.id.name_edt);
        final EditText phoneEditText = findViewById(R.id.phone_edt);
        // Starts with the name kept from Customer Details or the last bill; OK replaces it.
        userNameEditText.setText(DataHelper.getInstance().getUserNameToBePrinted());
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = userNameEditText.getText().toString().trim();
                String phone = phoneEditText.getText().toString().trim();
                if (Utility.validateFields(userName, phone)) {
                    buttonListener.onSuccess(userName, phone);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Call after show(), once the views exist.
     */
    public void hideOrShowQuantityView(boolean show) {
        findViewById(R.id.quantity_edt).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public interface ButtonListener {
        void onSuccess(String userName, String phone);
    }
}
