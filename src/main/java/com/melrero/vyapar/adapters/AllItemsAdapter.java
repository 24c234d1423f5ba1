/*
 * Lists items as rows with an image, name, price and quantity, and lets the user pick items for an
 * order. The plus, minus and label handlers on each row change the Item objects of allItemsList in
 * place, recompute totalCost as cost times quantity, and add or remove items in the selectedItems
 * list of the DataHelper instance. Listeners are set again on each getView call, so each one
 * captures the position the row is showing at that moment.
 */
package com.melrero.vyapar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrero.vyapar.R;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.models.Item;

import java.util.ArrayList;

public class AllItemsAdapter extends BaseAdapter {
    Context context;
    ArrayList<Item> allItemsList;
    /**
     * Held only for its selectedItems list, which the click handlers below add to and remove from.
     */
    private DataHelper dataHelper;

    public AllItemsAdapter(Context context, ArrayList<Item> allItemsList) {
        this.context = context;
        this.allItemsList = allItemsList;
        this.dataHelper = DataHelper.getInstance();
    }

    @Override
    public int getCount() {
        return allItemsList.size();
    }

    /**
     * Rows are not looked up by item or id here. getItem gives null and getItemId gives 0 for
     * every position, so code that needs a row's item must index allItemsList by position.
     */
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

        // A new row is inflated only when the list has no recycled view. Its views are found once
        // and kept in a ViewHolder stored as the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_cell, viewGroup, false);
            holder.nameTextView = view.findViewById(R.id.item_name_tv);
            holder.costTextView = view.findViewById(R.id.our_price_tv);
            holder.minusImageView = view.findViewById(R.id.minus_btn);
            holder.plusImageView = view.findViewById(R.id.plus_btn);
            holder.addToCartTextView = view.findViewById(R.id.add_to_cart_txt);
            holder.quantityTextView = view.findViewById(R.id.qty_txt);
            holder.menuImageView = view.findViewById(R.id.item_image);

            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();

        // Glide caches the image on disk and shows the launcher icon both while loading and when
        // the load fails.
        Glide.with(context)
                .load(allItemsList.get(position).menuItemImage)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.menuImageView);
        holder.nameTextView.setText(allItemsList.get(position).menuItemName);
        if (allItemsList.get(position).isSelected) {
            holder.addToCartTextView.setVisibility(View.VISIBLE);
            holder.addToCartTextView.setText("Remove");
        } else {

            holder.addToCartTextView.setText("");
        }
        // cost is shown as stored, after the rupee string and a space, without decimal formatting.
        holder.costTextView.setText(context.getResources().getString(R.string.rupee) + " " + allItemsList.get(position).cost);
        holder.quantityTextView.setText(String.valueOf(allItemsList.get(position).quantity));

        final ViewHolder finalHolder = holder;
        holder.plusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plus adds one and recomputes the total. For example, cost "12.5" at quantity 2
                // becomes quantity 3 and totalCost "37.50". A cost that is not a number makes
                // parseDouble throw.
                double tempQuantity = allItemsList.get(position).getQuantity();
                tempQuantity += 1;

                // Plus on an item not yet chosen selects it and adds it to selectedItems, with its
                // total for the new quantity.
                if (!allItemsList.get(position).isSelected) {

                    allItemsList.get(position).isSelected = true;
                    dataHelper.selectedItems.add(allItemsList.get(position));
                    finalHolder.addToCartTextView.setVisibility(View.VISIBLE);
                    finalHolder.addToCartTextView.setText("Remove");
                    allItemsList.get(position).setQuantity(tempQuantity);
                    allItemsList.get(position).setTotalCost(String.format("%.2f", Double.parseDouble(allItemsList.get(position).getCost()) * tempQuantity));
                    // Redrawing rebinds every visible row, so the quantity text picks up the new
                    // value.
                    notifyDataSetChanged();

                } else {

                    allItemsList.get(position).setQuantity(tempQuantity);

                    double tempTotalCost = Double.parseDouble(allItemsList.get(position).getCost());
                    tempTotalCost = tempTotalCost * tempQuantity;
                    allItemsList.get(position).setTotalCost(String.format("%.2f", tempTotalCost));
                    notifyDataSetChanged();
                }
            }
        });

        holder.minusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Minus does nothing at quantity 0. Reaching 0 deselects the item and takes it out
                // of selectedItems. For example, quantity 1 with cost "40" ends at quantity 0 and
                // totalCost "0.00".
                double tempQuantity = allItemsList.get(position).getQuantity();

                if (tempQuantity != 0) {

                    tempQuantity -= 1;

                    if (tempQuantity == 0) {

                        allItemsList.get(position).isSelected = false;
                        // List.remove drops only the first element equal to this item.
                        dataHelper.selectedItems.remove(allItemsList.get(position));
                        finalHolder.addToCartTextView.setText("");
                        finalHolder.addToCartTextView.setVisibility(View.INVISIBLE);
                    }

                    allItemsList.get(position).setQuantity(tempQuantity);
                    double tempTotalCost = Double.parseDouble(allItemsList.get(position).getCost());
                    tempTotalCost = tempTotalCost * tempQuantity;
                    allItemsList.get(position).setTotalCost(String.format("%.2f", tempTotalCost));
                    notifyDataSetChanged();
                }
            }
        });

        holder.addToCartTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label's current text picks the branch. "Add to cart", in any letter case,
                // selects the item with totalCost set to cost times its present quantity, so
                // quantity 0 gives "0.00". Any other text, "Remove" included, deselects it.
                if (finalHolder.addToCartTextView.getText().toString().equalsIgnoreCase("Add to cart")) {

                    allItemsList.get(position).isSelected = true;
                    double quantity = allItemsList.get(position).getQuantity();

                    double tempTotalCost = Double.parseDouble(allItemsList.get(position).getCost());
                    tempTotalCost = tempTotalCost * quantity;
                    allItemsList.get(position).setTotalCost(String.format("%.2f", tempTotalCost));

                    dataHelper.selectedItems.add(allItemsList.get(position));
                    finalHolder.addToCartTextView.setText("Remove");
                    notifyDataSetChanged();

                } else {

                    // Deselecting here keeps quantity and totalCost, and updates the label
                    // directly instead of redrawing the list.
                    allItemsList.get(position).isSelected = false;
                    dataHelper.selectedItems.remove(allItemsList.get(position));
                    finalHolder.addToCartTextView.setText("");
                    finalHolder.addToCartTextView.setVisibility(View.INVISIBLE);
                }
            }
        });

        return view;
    }

    /**
     * Caches a row's views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        ImageView menuImageView;
        TextView nameTextView;
        TextView costTextView;
        TextView quantityTextView;
        ImageView minusImageView;
        ImageView plusImageView;
        TextView addToCartTextView;
    }
}
