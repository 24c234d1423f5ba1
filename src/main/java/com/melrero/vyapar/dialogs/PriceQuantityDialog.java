/*
 * Shows a cost and a quantity for editing, and on OK passes the trimmed text to the listener if it
 * validates; the values are not parsed here.
 */
package com.melrero.vyapar.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melrero.vyapar.R;
import com.melrero.vyapar.Utility;

/**
 * Edits a cost and a quantity; OK hands both to the listener and closes.
 */
public class PriceQuantityDialog extends Dialog {

    private ButtonListener buttonListener;
    private String cost;
    /**
     * Initial values, copied into the fields once the views exist in onCreate.
     */
    private String quantity;

    public PriceQuantityDialog(Context context, ButtonListener buttonListener, String cost, String quantity) {
        super(context);
        this.buttonListener = buttonListener;
        this.cost = cost;
        this.quantity = quantity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_price_quantity);
        final EditText costEditText = findViewById(R.id.cost_edt);
        final EditText quantityEditText = findViewById(R.id.quantity_edt);
        costEditText.setText(cost);
        quantityEditText.setText(quantity);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locals shadow the fields, which keep the first values.
                String cost = costEditText.getText().toString().trim();
                String quantity = quantityEditText.getText().toString().trim();
                if (Utility.validateFields(cost, quantity)) {
                    // Order is cost then quantity, the same order the constructor takes, so a
                    // caller must not swap them.
                    buttonListener.onSuccess(cost, quantity);
                    dismiss();
                } else {
                    // On failure the dialog stays open and the listener is not called.
                    Toast.makeText(getContext(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface ButtonListener {
        void onSuccess(String cost, String quantity);
    }
}
