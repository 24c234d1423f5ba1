/*
 * Item-wise report reply: Data holds a double total and one row per item, each giving name, unit
 * price, quantity and total as strings.
 */
package com.melrero.vyapar.retrofit.models.itemwise_report;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

import java.util.ArrayList;

public class ItemWiseReportResponseBean extends BaseResponseBean {

    public Data data;

    public class Data {

        public double totalamount;
        public ArrayList<Order> orders = new ArrayList<>(1);
    }

    public class Order {

        public String itemname;
        public String unitprice;
        public String total;
        public String qty;

    }

}
