/*
 * Builds the category grid by loading all saved categories from the database and handing them to
 * CategoryAdapter.
 */
package com.melrero.vyapar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrero.vyapar.R;
import com.melrero.vyapar.adapters.CategoryAdapter;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.views.ExpandableHeightGridView;

import java.sql.SQLException;

/**
 * Shows a tile per saved category; a tile opens AddItemsActivity with that category's items.
 */
public class SecondFloorFragment extends BaseFragment {

    @BindView(R.id.order_gridview)
    ExpandableHeightGridView orderGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_floor, container, false);
        // Binds against the inflated view, not the activity, so orderGridView is set before the
        // adapter is attached.
        ButterKnife.bind(this, view);
        try {
            // The categories are read on the calling thread; if the query throws SQLException, the
            // grid gets no adapter and shows nothing.
            orderGridView.setAdapter(new CategoryAdapter(getActivity(),
                    App.getSharedApp().getSqLiteOpenHelper(getActivity()).getCategoryMenuDao().getAllCategories(getActivity())));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return view;
    }
}
