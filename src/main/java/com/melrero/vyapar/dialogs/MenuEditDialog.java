/*
 * Shows the given price and name for editing, and on OK passes the trimmed values to the listener
 * if they validate.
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
 * Edits a menu item's price and name; OK hands both to the listener and closes.
 */
public class MenuEditDialog extends Dialog {

    private ButtonListener buttonListener;
    /**
     * Initial values, written into the fields in onCreate; edits do not change them.
     */
    private String price;
    private String name;

    public MenuEditDialog(Context context, ButtonListener buttonListener, String price, String name) {
        super(context);
        this.buttonListener = buttonListener;
        this.price = price;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu_edit);
        final EditText priceEditText = findViewById(R.id.price_edt);
        final EditText nameEditText = findViewById(R.id.name_edt);
        // Set here rather than in the constructor because the views only exist once setContentView
        // has run.
        priceEditText.setText(price);
        nameEditText.setText(name);
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These locals shadow the fields, so price and name stay as first given.
                String price = priceEditText.getText().toString().trim();
                String name = nameEditText.getText().toString().trim();
                // When validation fails only the toast shows; the dialog stays open and the
                // listener is not called.
                if (Utility.validateFields(price, name)) {
                    buttonListener.onSuccess(price, name);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), "All fields are mandatory", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface ButtonListener {
        void onSuccess(String updatedPrice, String updatedName);
    }
}
