/*
 * Shows category tiles, each row a single image from category_cell that is kept in a ViewHolder
 * stored as the view's tag, so recycled rows skip the view lookups. On every bind loadImages asks
 * Glide for the category's remote image, with a bundled fallback chosen by position, and a click
 * listener is attached that opens AddItemsActivity for that category. The category list is held by
 * reference and read directly by position, so it must be non-null before the adapter is shown.
 */
package com.melrero.vyapar.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrero.vyapar.R;
import com.melrero.vyapar.activities.AddItemsActivity;
import com.melrero.vyapar.database.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Category> categoryList;
    private int totalImageCount;

    public int getTotalImageCount() {
        return totalImageCount;
    }

    public void setTotalImageCount(int totalImageCount) {
        this.totalImageCount = totalImageCount;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here
     * on the next redraw.
     */
    public CategoryAdapter(Context context, ArrayList<Category> categoryArrayList) {
        this.context = context;
        this.categoryList = categoryArrayList;
    }

    @Override
    public int getCount() {
        // One tile per category, and getView indexes categoryList with the same positions.
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads categoryList directly by position, so no item object is handed out here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A null convertView means the list has no spare row to reuse, so a fresh one is inflated
        // and its holder built once.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.category_cell, null);
            holder = new ViewHolder();
            holder.categoryImageView = row.findViewById(R.id.category_img);
            // Storing the holder as the tag lets the else branch below recover the ImageView
            // without another findViewById.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The image is requested again on every bind, because a recycled row still shows the
        // previous category until Glide replaces it.
        loadImages(position, holder);
        // The listener is set again on each bind so it captures the row's current position; a view
        // first made for position 0 and recycled to position 7 then opens category 7.
        holder.categoryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AddItemsActivity.class);
                // The categoryId of the tapped tile travels to AddItemsActivity under the
                // "menu_type" key.
                i.putExtra("menu_type", categoryList.get(position).categoryId);
                context.startActivity(i);
            }
        });

        return row;
    }

    /**
     * Positions 0 to 4 have their own bundled drawable, and position 5 and later share the menu
     * one, used both while loading and on error, so a tile still shows fixed artwork when the
     * remote image fails. dontAnimate stops a fade from replaying when rows are recycled, and
     * DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
     */
    private void loadImages(int position, ViewHolder holder) {
        switch (position) {
            case 0:
                Glide.with(context).
                        load(categoryList.get(position).categoryImage).
                        dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.breakfast).error(R.drawable.breakfast).into(holder.categoryImageView);
                break;
            case 1:
                Glide.with(context).
                        load(categoryList.get(position).categoryImage).
                        dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.lunch).error(R.drawable.lunch).into(holder.categoryImageView);
                break;
            case 2:
                Glide.with(context).
                        load(categoryList.get(position).categoryImage).
                        dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.snacks).error(R.drawable.snacks).into(holder.categoryImageView);
                break;
            case 3:
                Glide.with(context).
                        load(categoryList.get(position).categoryImage).
                        dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.dinner).error(R.drawable.dinner).into(holder.categoryImageView);
                break;
            case 4:
                Glide.with(context).
                        load(categoryList.get(position).categoryImage).
                        dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.juice).error(R.drawable.juice).into(holder.categoryImageView);
                break;
            case 5:
            default:
                Glide.with(context).
                        load(categoryList.get(position).categoryImage).
                        dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        placeholder(R.drawable.menu).error(R.drawable.menu).into(holder.categoryImageView);
                break;
        }
    }

    /**
     * Caches the one view in the row, so a recycled row does not search its layout again.
     */
    class ViewHolder {
        ImageView categoryImageView;
    }
}
