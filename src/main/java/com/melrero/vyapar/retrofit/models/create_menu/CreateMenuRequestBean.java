/*
 * Builds a create-menu request body holding exactly one MenuItem, which Gson writes under
 * menuitem; setMenuId later overwrites that single item's id, and the caller assigns imei.
 */
package com.melrero.vyapar.retrofit.models.create_menu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateMenuRequestBean implements Serializable {

    @SerializedName("menuitem")
    public ArrayList<MenuItem> menuItems;

    public String imei;

    public CreateMenuRequestBean(String name, int categoryId, String image, double cost) {
        menuItems = new ArrayList<>(1);
        MenuItem item = new MenuItem();
        item.name = name;
        item.categoryId = categoryId;
        item.image = image;
        item.cost = cost;
        // An empty string, unlike null, is still written out by Gson's default settings.
        item.menuId = "";
        menuItems.add(item);
    }

    public void setMenuId(String menuId) {
        menuItems.get(0).menuId = menuId;
    }

    public class MenuItem {

        public String name;
        @SerializedName("menuid")
        public String menuId;
        @SerializedName("categoryid")
        public int categoryId;
        public String image;
        public double cost;
    }
}
