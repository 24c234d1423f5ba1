package com.melrero.vyapar.fragments;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the fragments that HomeActivity shows. Its activity calls onBackPressed on back.
 */
public class BaseFragment extends Fragment {

    public void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void onBackPressed() {
    }
}
