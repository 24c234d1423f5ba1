/*
 * Lists items with the URL-decoded name, the quantity, the unit cost and the line total, the last
 * two shown with two decimals. The backing list is held by reference, and getItem and getItemId
 * return the Item and its position. setResultModelUpdatedList only swaps the list, so the caller
 * must call notifyDataSetChanged afterwards for rows to redraw.
 */
package com.melrero.vyapar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrero.vyapar.R;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.models.Item;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class UserProductsAdapter extends BaseAdapter {
    private final Context context;
    private List<Item> resultModelList;

    /**
     * Swaps the backing list without notifying the view; rows change only after the caller calls
     * notifyDataSetChanged.
     */
    public void setResultModelUpdatedList(List<Item> resultModels) {
        this.resultModelList = resultModels;
    }

    public UserProductsAdapter(Context context, List<Item> resultModels) {
        this.context = context;
        this.resultModelList = resultModels;
    }

    @Override
    public int getCount() {
        return resultModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // With no holder, each bind below calls findViewById on the row again, whether inflated or
        // recycled.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.user_productlist_item, parent,
                    false);
        }

        TextView nameTextView = row.findViewById(R.id.txtProductType);
        TextView quantityTextView = row.findViewById(R.id.txtOb);
        TextView txtType = row.findViewById(R.id.txtType);
        TextView totalTextView = row.findViewById(R.id.txtAcBal);
        TextView costTextView = row.findViewById(R.id.txtDeposit);

        // If decoding fails, itemName stays null and the name view is cleared.
        String itemName = null;
        try {
            itemName =  URLDecoder.decode(resultModelList
                    .get(position)
                    .getMenuItemName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        nameTextView.setText(itemName);
        // Appending "" makes this text; an int passed on its own would be read as a string
        // resource id by setText.
        quantityTextView.setText(resultModelList
                .get(position)
                .getQuantity() + "");

        // A null or empty cost leaves the view blank; otherwise the string is parsed and shown
        // with two decimals, so "45" becomes "45.00" and "7.5" becomes "7.50". A non-numeric cost
        // makes parseDouble throw a NumberFormatException.
        if (resultModelList.get(position).getCost() != null && !resultModelList.get(position).getCost().equals(""))
            costTextView.setText(String.format("%.2f",
                    Double.parseDouble(resultModelList
                            .get(position)
                            .getCost())));
        else
            costTextView.setText("");

        // totalCost only decides whether a total is shown; the value comes from
        // DataHelper.getItemTotal for this item, and it is parsed and given two decimals in the
        // same way as the cost.
        if (resultModelList.get(position).getTotalCost() != null && !resultModelList.get(position).getTotalCost().equals(""))
            totalTextView.setText(String.format("%.2f",
                    Double.parseDouble(DataHelper.getInstance().getItemTotal(resultModelList
                            .get(position)))));
        else
            totalTextView.setText("");
        return row;
    }
}
