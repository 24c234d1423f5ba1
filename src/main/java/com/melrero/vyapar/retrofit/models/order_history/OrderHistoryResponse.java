/*
 * Order history payload: a list of orders, each with bill number, customer, table, timestamp, tax,
 * amounts and a list of line details that name the menu id, quantity and amount.
 */
package com.melrero.vyapar.retrofit.models.order_history;

import com.google.gson.annotations.SerializedName;
import com.melrero.vyapar.retrofit.models.Response;

import java.util.ArrayList;

public class OrderHistoryResponse extends Response {

    public ArrayList<Orders> orders;


    public class Orders {

        @SerializedName("netamount")
        public int netAmount;
        public String customer;
        @SerializedName("tempbill")
        public int tempBill;
        public ArrayList<Details> details;
        @SerializedName("billno")
        public int billNo;
        @SerializedName("tableno")
        public String tableNo;
        /**
         * Read into an int, so the value must be a whole number within int range.
         */
        @SerializedName("datetime")
        public int dateTime;
        @SerializedName("billtotal")
        public String billTotal;
        public int tax;

    }

    public class Details {

        public String amount;
        @SerializedName("qty")
        public String quantity;
        @SerializedName("menuid")
        public String menuId;



    }

}
