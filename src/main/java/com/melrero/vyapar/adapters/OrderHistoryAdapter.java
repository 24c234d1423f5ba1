/*
 * Lists the items of a past order, one row each with the name, the quantity and the total cost
 * after a rupee label. The caller's list is kept by reference and read by position in each bind,
 * and a holder kept in the view tag saves repeated view lookups.
 */
package com.melrero.vyapar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrero.vyapar.R;
import com.melrero.vyapar.models.Item;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Item> cartItemList;

    public OrderHistoryAdapter(Context context, ArrayList<Item> cartItemList) {
        this.context = context;
        this.cartItemList = cartItemList;
    }

    @Override
    public int getCount() {
        return cartItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is offered for reuse, and the holder stored as its
        // tag saves later lookups.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.order_history_item_cell, parent, false);
            holder.nameTextView = convertView.findViewById(R.id.item_name_tv);
            holder.totalCostTextView = convertView.findViewById(R.id.total_price_tv);
            holder.quantityTextView = convertView.findViewById(R.id.quantity_txt);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTextView.setText(cartItemList.get(position).menuItemName);
        // String.valueOf makes setText take text; an int passed on its own would be read as a
        // string resource id.
        holder.quantityTextView.setText(String.valueOf(cartItemList.get(position).quantity));

        // Builds the rupee string, a space, then totalCost as stored; for a totalCost of "120" the
        // text ends in " 120".
        holder.totalCostTextView.setText(context.getResources().getString(R.string.rupee) + " " + cartItemList.get(position).totalCost);


        return convertView;
    }

    class ViewHolder {
        TextView nameTextView;
        TextView quantityTextView;
        TextView totalCostTextView;
    }
}
