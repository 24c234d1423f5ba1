/*
 * Shows one row per order of an item-wise report, with the item name, unit price, quantity and
 * total as text. The orders come from bean.data.orders when both bean and data are non-null;
 * otherwise the list stays empty and getCount is 0. clearData empties the list in place and asks
 * the view to redraw.
 */
package com.melrero.vyapar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrero.vyapar.R;
import com.melrero.vyapar.retrofit.models.itemwise_report.ItemWiseReportResponseBean;

import java.util.ArrayList;

public class ItemWiseReportAdapter extends BaseAdapter {
    private Context context;
    private ItemWiseReportResponseBean bean;
    private ArrayList<ItemWiseReportResponseBean.Order> orders = new ArrayList<>();

    public ItemWiseReportAdapter(Context context, ItemWiseReportResponseBean bean) {
        this.context = context;
        this.bean = bean;
        if (bean != null && bean.data != null) {
            // Keeps the response's own list, so clearData below empties bean.data.orders as well.
            orders = bean.data.orders;
        }
    }

    @Override
    public int getCount() {
        return orders.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a new row only when none is offered for reuse, and stores the holder as its tag
        // so later binds skip the view lookups.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.itemwise_productlist_cell, parent, false);
            holder.itemNameTextView = convertView.findViewById(R.id.txtProductType);
            holder.unitPriceTextView = convertView.findViewById(R.id.txtOb);
            holder.txtType = convertView.findViewById(R.id.txtType);
            holder.totalTextView = convertView.findViewById(R.id.txtAcBal);
            holder.quantityTextView = convertView.findViewById(R.id.txtDeposit);
            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Every field is set on each bind, so a recycled row never keeps values from the order it
        // showed before.
        holder.itemNameTextView.setText(orders.get(position).itemname);
        holder.unitPriceTextView.setText(orders.get(position).unitprice);
        holder.totalTextView.setText(orders.get(position).total);
        holder.quantityTextView.setText(orders.get(position).qty);

        return convertView;
    }

    public void clearData() {
        // Clears the shared list in place; getCount then returns 0 and the redraw leaves the list
        // empty.
        orders.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView itemNameTextView;
        TextView unitPriceTextView;
        TextView txtType;
        TextView totalTextView;
        TextView quantityTextView;
    }
}
