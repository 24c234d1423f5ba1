/*
 * Shows the cart's items with name, quantity, unit price and a total computed as quantity times
 * cost, and lets the user change or remove them. Plus, minus and the row's PriceQuantityDialog
 * edit the Item objects in cartItemList in place, and remove deletes them from that list, which is
 * the caller's own list object. After each change the list is redrawn, and the CartClickListeners
 * given to setCartClickListeners is told which kind of change happened.
 */
package com.melrero.vyapar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrero.vyapar.R;
import com.melrero.vyapar.dialogs.PriceQuantityDialog;
import com.melrero.vyapar.models.Item;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {

    private Context context;
    /**
     * Not copied, so removals and edits here change the list the caller passed in.
     */
    private ArrayList<Item> cartItemList;
    CartClickListeners cartClickListeners;

    /**
     * onItemUpdated gets the position after a quantity or price change. onItemRemoved follows a
     * removal that leaves items, and onCartEmpty follows removal of the last item.
     */
    public interface CartClickListeners {

        void onItemRemoved();

        void onItemUpdated(int position);

        void onCartEmpty();
    }

    public CartAdapter(Context context, ArrayList<Item> cartItemList) {
        this.context = context;
        this.cartItemList = cartItemList;
    }

    @Override
    public int getCount() {
        return cartItemList.size();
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
            view = inflater.inflate(R.layout.cart_item_cell, viewGroup, false);
            holder.nameTextView = view.findViewById(R.id.item_name_tv);
            holder.totalCostTextView = view.findViewById(R.id.total_price_tv);
            holder.minusImageView = view.findViewById(R.id.cart_minus_img);
            holder.plusImageView = view.findViewById(R.id.cart_plus_img);
            holder.removeFromCartImageView = view.findViewById(R.id.remove_from_cart);
            holder.quantityTextView = view.findViewById(R.id.quantity_txt);
            holder.unitPriceTextView = view.findViewById(R.id.unit_price);
            holder.qtyTextView = view.findViewById(R.id.qty_txt);

            view.setTag(holder);
        }

        holder = (ViewHolder) view.getTag();

        try {
            holder.nameTextView.setText(URLDecoder.decode(cartItemList.get(position).menuItemName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        holder.quantityTextView.setText(String.valueOf(cartItemList.get(position).quantity));

        // The shown total is recomputed from quantity and cost on every bind, not read from
        // totalCost. For example, quantity 3 and cost "2.5" show "7.50" after the rupee string.
        double totalCost = cartItemList.get(position).quantity * Double.parseDouble(cartItemList.get(position).cost);
        holder.totalCostTextView.setText(context.getResources().getString(R.string.rupee) + " " + String.format("%.2f", totalCost));
        holder.unitPriceTextView.setText("Unit Price: " + context.getResources().getString(R.string.rupee) + " " + cartItemList.get(position).cost);
        holder.qtyTextView.setText("Quantity: " + cartItemList.get(position).quantity);

        holder.plusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plus changes only quantity. The item's totalCost field is left as it was, though
                // the shown total follows on redraw.
                cartItemList.get(position).setQuantity(cartItemList.get(position).getQuantity() + 1);
                notifyDataSetChanged();
                cartClickListeners.onItemUpdated(position);
            }
        });

        holder.minusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                double tempQuantity = cartItemList.get(position).getQuantity();
                // Minus never takes a quantity below 1; an item leaves the cart only through the
                // remove button.
                if (tempQuantity >= 2) {

                    tempQuantity -= 1;
                    // For example, quantity 3 and cost "10" become quantity 2 and totalCost
                    // "20.00".
                    cartItemList.get(position).setQuantity(tempQuantity);
                    double tempTotalCost = Double.parseDouble(cartItemList.get(position).getCost());
                    tempTotalCost = tempTotalCost * tempQuantity;
                    cartItemList.get(position).setTotalCost(String.format("%.2f", tempTotalCost));

                    notifyDataSetChanged();
                    cartClickListeners.onItemUpdated(position);
                }
            }
        });

        holder.removeFromCartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removal clears isSelected on the Item itself, then picks the listener by the
                // list's remaining size.
                cartItemList.get(position).isSelected = false;
                cartItemList.remove(cartItemList.get(position));
                notifyDataSetChanged();
                if (cartItemList.size() == 0) {

                    cartClickListeners.onCartEmpty();
                } else {
                    cartClickListeners.onItemRemoved();
                }
            }
        });

        // Tapping the row opens the dialog with the stored cost and quantity; the row's tag is its
        // ViewHolder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPriceEditDialog((ViewHolder) view.getTag(), position, cartItemList.get(position).cost, String.valueOf(cartItemList.get(position).quantity));
            }
        });

        return view;
    }

    private void showPriceEditDialog(final ViewHolder viewHolder, final int position, String cost, String quantity) {

        PriceQuantityDialog priceQuantityDialog = new PriceQuantityDialog(context, new PriceQuantityDialog.ButtonListener() {
            @Override
            public void onSuccess(String cost, String quantity) {

                // Only cost and quantity are stored, and totalCost is not updated; the redraw
                // recomputes the shown total. A quantity that is not a number makes parseDouble
                // throw after cost is already set.
                cartItemList.get(position).setCost(cost);
                cartItemList.get(position).setQuantity(Double.parseDouble(quantity));
                notifyDataSetChanged();
                cartClickListeners.onItemUpdated(position);
            }
        }, cost, quantity);

        priceQuantityDialog.show();
    }

    public CartClickListeners getCartClickListeners() {
        return cartClickListeners;
    }

    /**
     * Must be set before any row button or dialog is used, since each handler calls the listener
     * without a null check.
     */
    public void setCartClickListeners(CartClickListeners cartClickListeners) {
        this.cartClickListeners = cartClickListeners;
    }

    /**
     * quantityTextView shows the bare quantity and qtyTextView the labelled one. Both are found
     * once at inflation.
     */
    class ViewHolder {
        TextView nameTextView;
        TextView totalCostTextView;
        TextView quantityTextView;
        ImageView minusImageView;
        ImageView plusImageView;
        ImageView removeFromCartImageView;
        TextView unitPriceTextView;
        TextView qtyTextView;
    }
}
