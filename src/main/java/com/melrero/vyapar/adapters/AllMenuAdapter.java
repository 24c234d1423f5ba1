/*
 * Shows a searchable list of items, each with a checkbox, cost and quantity, for picking items and
 * setting their price and amount. Rows are bound from filteredList, so every position in getView
 * and its handlers indexes that list. ItemFilter always searches allItemsList and swaps in a new
 * filteredList. Checking a row, or confirming the PriceQuantityDialog opened by tapping its cost
 * or quantity, marks the Item selected and adds it to the DataHelper selectedItems list;
 * unchecking removes it. updateData replaces both lists and so clears any filter.
 */
package com.melrero.vyapar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melrero.vyapar.R;
import com.melrero.vyapar.dialogs.PriceQuantityDialog;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.models.Item;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AllMenuAdapter extends BaseAdapter implements Filterable {
    Context context;
    ArrayList<Item> allItemsList;
    /**
     * Starts as the same list object as allItemsList. Each filter result replaces it with a new
     * list of the matching items.
     */
    private ArrayList<Item> filteredList;
    private ItemFilter mFilter = new ItemFilter();
    private DataHelper dataHelper;

    public AllMenuAdapter(Context context, ArrayList<Item> allItemsList) {
        this.context = context;
        this.allItemsList = allItemsList;
        this.dataHelper = DataHelper.getInstance();
        this.filteredList = allItemsList;
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.all_menu_item_cell, viewGroup, false);
            holder.nameTextView = view.findViewById(R.id.item_name_tv);
            holder.costTextView = view.findViewById(R.id.our_price_tv);
            holder.quantityTextView = view.findViewById(R.id.qty_edt);
            holder.checkBox = view.findViewById(R.id.checkbox);

            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();

        try {
            // UTF-8 is a charset every Java platform must support, so the catch exists only for
            // the checked exception.
            holder.nameTextView.setText(URLDecoder.decode(filteredList.get(position).menuItemName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Set on every bind because a recycled row keeps the checked state of the row it last
        // showed. The previous row's listener is dropped first, so setting the state does not
        // toggle that row's item.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (filteredList.get(position).isSelected)
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);

        // The cost text is the raw stored string, with no currency sign or formatting, and the
        // dialog reads it back from this view.
        holder.costTextView.setText(filteredList.get(position).cost );
        holder.quantityTextView.setText(String.valueOf(filteredList.get(position).quantity));

        final ViewHolder finalHolder = holder;
        // Checking sets totalCost to quantity times cost via String.valueOf, so quantity 2 and
        // cost "15" give "30.0", not two decimals. Unchecking removes the item and resets
        // totalCost to the unit cost, leaving quantity as it was.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                double tempQuantity = filteredList.get(position).getQuantity();

                if (b) {

                    filteredList.get(position).isSelected = true;
                    filteredList.get(position).totalCost = String.valueOf(tempQuantity * Double.parseDouble(filteredList.get(position).cost));
                    dataHelper.selectedItems.add(filteredList.get(position));
                } else {

                    filteredList.get(position).isSelected = false;
                    dataHelper.selectedItems.remove(filteredList.get(position));

                    filteredList.get(position).totalCost = filteredList.get(position).cost;
                    filteredList.get(position).setQuantity(tempQuantity);
                }
            }
        });

        // Tapping either the quantity or the cost opens the same dialog, prefilled with the texts
        // now shown in the row.
        holder.quantityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPriceEditDialog(finalHolder, position, finalHolder.costTextView.getText().toString(), finalHolder.quantityTextView.getText().toString());
            }
        });
        holder.costTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPriceEditDialog(finalHolder, position, finalHolder.costTextView.getText().toString(), finalHolder.quantityTextView.getText().toString());
            }
        });

        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Both fields then point to updatedList, so a later filter searches it and any earlier filter
     * result is dropped.
     */
    public void updateData(ArrayList<Item> updatedList) {

        this.filteredList = updatedList;
        allItemsList = updatedList;
        notifyDataSetChanged();
    }

    /**
     * Opens the dialog with the row's shown cost and quantity. On success it writes both and the
     * total to the item, and selects it if it was not yet selected.
     */
    private void showPriceEditDialog(final ViewHolder viewHolder, final int position, String cost, String quantity) {

        // For example, confirming cost "12" and quantity "3" stores quantity 3.0 and totalCost
        // "36.0". A quantity that is not a number makes parseDouble throw after the row's texts
        // are set but before the item changes.
        PriceQuantityDialog priceQuantityDialog = new PriceQuantityDialog(context, new PriceQuantityDialog.ButtonListener() {
            @Override
            public void onSuccess(String cost, String quantity) {

                viewHolder.costTextView.setText(cost);
                viewHolder.quantityTextView.setText(quantity);
                filteredList.get(position).setQuantity(Double.parseDouble(quantity));
                filteredList.get(position).setCost(cost);
                filteredList.get(position).totalCost = String.valueOf(filteredList.get(position).getQuantity() * Double.parseDouble(cost));
                // Adding only when the item is not yet selected keeps a single entry per item when
                // the dialog is confirmed again.
                if (!filteredList.get(position).isSelected)
                    dataHelper.selectedItems.add(filteredList.get(position));
                filteredList.get(position).isSelected = true;
                notifyDataSetChanged();
            }
        }, cost, quantity);

        priceQuantityDialog.show();
    }

    /**
     * Holds the row's views, found once at inflation.
     */
    class ViewHolder {
        TextView nameTextView;
        TextView costTextView;
        TextView quantityTextView;
        CheckBox checkBox;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread.
     */
    class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test, so an empty constraint keeps every
            // item.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // Searching allItemsList, not the current filteredList, means each new query starts
            // from the full list.
            final List<Item> list = allItemsList;

            int count = list.size();
            final ArrayList<Item> nlist = new ArrayList<Item>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                // String.valueOf turns a null name into the text "null".
                filterableString = String.valueOf(list.get(i).getMenuItemName());
                // Names are stored URL-encoded, so the shown, decoded name is matched.
                try {
                    filterableString = URLDecoder.decode(filterableString, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The cast holds because performFiltering always stores an ArrayList. After this, row
            // positions refer to the filtered items.
            filteredList = (ArrayList<Item>) results.values;
            notifyDataSetChanged();

        }

    }
}
