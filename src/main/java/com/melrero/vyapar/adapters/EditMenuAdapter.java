/*
 * Lists menu items for editing, each row showing the URL-decoded name, the price, an edit icon and
 * a delete icon. Rows are drawn from filteredList, which begins as the same list object as
 * allItemsList and is later replaced by ItemFilter results or by updateData. Edit opens a
 * MenuEditDialog whose success callback changes the Item in place and hands it to
 * MenuEditListener.onMenuEdited; delete asks for confirmation and hands the Item to onMenuDeleted,
 * leaving removal to the listener. Both callbacks call the listener directly, so
 * setMenuEditListener must run before either icon is tapped.
 */
package com.melrero.vyapar.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrero.vyapar.R;
import com.melrero.vyapar.dialogs.MenuEditDialog;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.models.Item;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import static com.melrero.vyapar.utils.Constants.CANCEL_ALERT_BUTTON;
import static com.melrero.vyapar.utils.Constants.OK_ALERT_BUTTON;

public class EditMenuAdapter extends BaseAdapter implements Filterable {
    Context context;
    ArrayList<Item> allItemsList;
    private ArrayList<Item> filteredList;
    /**
     * A single filter instance, returned by every getFilter call.
     */
    private ItemFilter itemFilter = new ItemFilter();
    private DataHelper dataHelper;
    private MenuEditListener menuEditListener;

    public EditMenuAdapter(Context context, ArrayList<Item> allItemsList) {
        this.context = context;
        this.allItemsList = allItemsList;
        dataHelper = DataHelper.getInstance();
        // Both fields point at one list until a filter result or updateData replaces filteredList.
        this.filteredList = allItemsList;
    }

    public void setMenuEditListener(MenuEditListener menuEditListener) {
        this.menuEditListener = menuEditListener;
    }

    @Override
    public int getCount() {
        return filteredList.size();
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.edit_menu_item_cell, parent, false);
            holder.nameTextView = convertView.findViewById(R.id.item_name_tv);
            holder.costTextView = convertView.findViewById(R.id.our_price_tv);
            holder.editMenuImageView = convertView.findViewById(R.id.edit_menu_img);
            holder.deleteMenuImageView = convertView.findViewById(R.id.delete_menu_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Names are stored URL-encoded and decoded for display, so "Masala+Dosa" shows as "Masala
        // Dosa". UTF-8 is always supported in Java, so the catch is not reached in practice.
        String menuName = filteredList.get(position).menuItemName;
        try {
            holder.nameTextView.setText(URLDecoder.decode(menuName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The price is shown as its stored string, with no formatting.
        holder.costTextView.setText(filteredList.get(position).cost);

        // Set on every bind so the listener uses this row's current position, not the one the
        // recycled view was created for.
        holder.editMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The dialog receives the decoded name, so the user edits readable text.
                    String decodedMenuName = URLDecoder.decode(filteredList.get(position).menuItemName, "UTF-8");
                    showPriceEditDialog(holder, position, filteredList.get(position).cost, decodedMenuName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.deleteMenuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Item is read from filteredList at click time, so it is the one on screen
                // even when a filter is active.
                showDialogOk("Delete Menu", "Do you want to delete this menu?", context,filteredList.get(position));
            }
        });

        return convertView;
    }

    /**
     * Builds a confirmation dialog that only its buttons can close, since back and outside touches
     * are turned off below. OK hands the Item to onMenuDeleted, and an AlertDialog button closes
     * the dialog after its handler runs.
     */
    public void showDialogOk(String title, String message, final Context context, final Item item) {
        Dialog dlg = new AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Light_Dialog)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(OK_ALERT_BUTTON, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        menuEditListener.onMenuDeleted(item);
                    }
                })
                .setNegativeButton(CANCEL_ALERT_BUTTON, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        // While the dialog is open, the volume keys adjust the music stream.
        dlg.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        // The cast requires the context to be an Activity; showing a dialog on a finishing
        // Activity would fail because its window is being removed.
        if (!((Activity) context).isFinishing()) {
            //show dialog
            dlg.show();
        }
    }

    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    /**
     * Points both lists at the new data, which drops any current filter result until the filter
     * runs again.
     */
    public void updateData(ArrayList<Item> items) {
        this.filteredList = items;
        this.allItemsList = items;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView nameTextView;
        TextView costTextView;
        ImageView editMenuImageView;
        ImageView deleteMenuImageView;
    }

    /**
     * Case-insensitive substring match on the decoded menu name, as the rows show it. An empty
     * query matches every item. A null name becomes "null" through String.valueOf, and a null
     * constraint throws.
     */
    class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lowercased once here, and each decoded name is lowercased before the
            // contains check.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // performFiltering runs on a Filter worker thread and reads whatever allItemsList
            // holds at that moment; publishResults runs afterwards on the UI thread.
            final List<Item> list = allItemsList;
            int count = list.size();
            // Sized for the worst case, in which every item matches.
            final ArrayList<Item> nlist = new ArrayList<Item>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = String.valueOf(list.get(i).getMenuItemName());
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
            // The cast holds because performFiltering always stores the ArrayList it built.
            filteredList = (ArrayList<Item>) results.values;
            notifyDataSetChanged();
        }

    }

    /**
     * The dialog is given the current price and decoded name. Its success callback mutates the
     * Item at this position in filteredList, which is the same object found in allItemsList, so
     * the edit holds after the filter is cleared.
     */
    private void showPriceEditDialog(final ViewHolder holder, final int position, String price, String name) {
        MenuEditDialog updatedPriceDialog = new MenuEditDialog(context, new MenuEditDialog.ButtonListener() {
            @Override
            public void onSuccess(String updatedPrice, String updatedName) {
                // The price view updates at once, and notifyDataSetChanged then rebinds every row,
                // the name included.
                holder.costTextView.setText(updatedPrice);
                // The name is stored exactly as the dialog returns it.
                filteredList.get(position).setMenuItemName(updatedName);
                filteredList.get(position).setCost(updatedPrice);
                // The listener receives the same Item object just changed.
                menuEditListener.onMenuEdited(filteredList.get(position));
                notifyDataSetChanged();
            }
        }, price, name);
        updatedPriceDialog.show();
    }

    /**
     * Implemented by the screen that owns this adapter, which carries edits and deletions further.
     */
    public interface MenuEditListener {
        void onMenuEdited(Item item);

        void onMenuDeleted(Item item);
    }
}
