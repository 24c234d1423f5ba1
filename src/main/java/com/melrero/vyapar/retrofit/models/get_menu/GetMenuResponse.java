/*
 * Flat menu payload with one Result per menu item, each repeating its category name, image and id;
 * deviceInfo reuses the inherited DeviceInfo mapping.
 */
package com.melrero.vyapar.retrofit.models.get_menu;

import com.google.gson.annotations.SerializedName;
import com.melrero.vyapar.retrofit.models.Response;

import java.util.ArrayList;

public class GetMenuResponse extends Response {

    public ArrayList<Result> result;
    @SerializedName("deviceinfo")
    public DeviceInfo deviceInfo;

    public class Result {

        @SerializedName("menuid")
        public String menuId;
        @SerializedName("catname")
        public String categoryName;
        @SerializedName("catimg")
        public String categoryImage;
        @SerializedName("cost")
        public String cost;
        /**
         * The item name arrives under the key menu, and its image under itemimg.
         */
        @SerializedName("menu")
        public String menuItemName;
        @SerializedName("itemimg")
        public String menuItemImage;
        @SerializedName("catid")
        public int categoryId;
    }

}
