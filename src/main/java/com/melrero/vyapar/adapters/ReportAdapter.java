/*
 * Lists the orders of a daily report as rows of serial number, customer, total and tax. The orders
 * come from bean.data.orders when both bean and data are non-null; otherwise the list stays empty
 * and getCount is 0. clearData empties that list in place and asks the view to redraw.
 */
package com.melrero.vyapar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrero.vyapar.R;
import com.melrero.vyapar.retrofit.models.daily_report.DailyReportResponseBean;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {
    private Context context;
    private DailyReportResponseBean bean;
    private ArrayList<DailyReportResponseBean.Order> orders = new ArrayList<>();

    public ReportAdapter(Context context, DailyReportResponseBean bean) {
        this.context = context;
        this.bean = bean;
        if (bean != null && bean.data != null) {
            // Keeps the response's own list, so clearData also empties bean.data.orders.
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
        if (convertView == null) {

            holder = new ViewHolder();

            // Uses the user_productlist_item layout; its view ids have other names but here hold
            // the serial number, customer, total and tax.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_productlist_item, parent, false);
            holder.serialNumberTextView = convertView.findViewById(R.id.txtProductType);
            holder.customerTextView = convertView.findViewById(R.id.txtOb);
            holder.txtType = convertView.findViewById(R.id.txtType);
            holder.totalTextView = convertView.findViewById(R.id.txtAcBal);
            holder.taxTextView = convertView.findViewById(R.id.txtDeposit);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // The serial number comes from the position, not from the order, so the first row shows
        // "1" and the numbers follow list order.
        holder.serialNumberTextView.setText(String.valueOf(position + 1));
        holder.customerTextView.setText(orders.get(position).customer);
        holder.totalTextView.setText(orders.get(position).total);
        holder.taxTextView.setText(orders.get(position).tax);

        return convertView;
    }

    public void clearData() {
        // Clears the shared list in place; getCount then returns 0 and the redraw shows no rows.
        orders.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView serialNumberTextView;
        TextView customerTextView;
        TextView txtType;
        TextView totalTextView;
        TextView taxTextView;
    }
}
