/*
 * Formatted menu payload grouped by category: each Result carries its category name, image and id
 * plus a list of database Menu models, and deviceInfo reuses the inherited DeviceInfo mapping.
 */
package com.melrero.vyapar.retrofit.models.get_formated_menu;

import com.google.gson.annotations.SerializedName;
import com.melrero.vyapar.retrofit.models.Response;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFormattedMenuResponse extends Response implements Serializable {

    public ArrayList<Result> result;
    @SerializedName("deviceinfo")
    public DeviceInfo deviceInfo;


    public class Result {

        @SerializedName("catname")
        public String categoryName;
        @SerializedName("catimg")
        public String categoryImage;
        @SerializedName("catid")
        public int categoryId;
        /**
         * Parsed straight into the database model type, not into the inner Menu class below.
         */
        public ArrayList<com.melrero.vyapar.database.model.Menu> menu;

    }

    public class Menu implements Serializable {

        @SerializedName("menuid")
        public String menuId;
        @SerializedName("image")
        public String menuItemImage;
        @SerializedName("name")
        public String menuItemName;
        @SerializedName("cost")
        public String cost;
    }


}
