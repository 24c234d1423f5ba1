package com.melrero.vyapar;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.Unbinder;

/**
 * Base of every screen: holds the ButterKnife binding, released in onDestroy, and a short toast.
 */
public class BaseActivity extends AppCompatActivity {

    protected Unbinder unbinder;

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
