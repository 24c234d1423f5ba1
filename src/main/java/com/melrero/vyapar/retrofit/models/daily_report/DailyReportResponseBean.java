/*
 * Daily sales report reply: Data gives the day's total as an int and a list of orders, whose
 * amounts and tax arrive as strings.
 */
package com.melrero.vyapar.retrofit.models.daily_report;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

import java.util.ArrayList;

public class DailyReportResponseBean extends BaseResponseBean {

    public Data data;

    public class Data {

        public int totalamount;
        public ArrayList<Order> orders = new ArrayList<>(1);
    }

    public class Order {

        public String customer;
        public String billno;
        public String netamount;
        public String total;
        public String tax;

    }

}
