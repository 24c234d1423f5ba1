package com.melrero.vyapar.retrofit.models.create_order;

import com.melrero.vyapar.Utility;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.models.Item;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateOrderRequestBean implements Serializable {

    public ArrayList<Orders> orders;
    public String imei;

    public CreateOrderRequestBean( Order order) {
        orders = new ArrayList<>(1);
        // imei comes from the device's secure id, not from the order.
        this.imei = Utility.getSecureId(App.getSharedApp());
    }

    /**
     * Appends one Orders entry per call, so repeated calls put several orders in one request.
     */
    public void makeUpOrders(Order order, String customer, String phone) {
        Orders ord = new Orders();
        // billno and orderid both come from the local order id.
        ord.billno = String.valueOf(order.id);
        ord.netamount = String.valueOf(order.netamount);
        ord.orderid = order.id;
        ord.customer = customer;
        ord.phone = phone;


        for (Item item : order.allItems) {
            Details details = new Details();
            // menuId must be an integer string and the cost a numeric string, or parsing throws
            // NumberFormatException and nothing is added. The line total is quantity times unit
            // price, since the item's totalCost is not kept up to date on every path.
            details.menuid = Integer.parseInt(item.menuId);
            details.orderid = ord.orderid;
            details.order_details_id = ord.orderid;
            details.qty = item.quantity;
            details.unitprice = Double.parseDouble(item.getCost());
            details.total = details.qty * details.unitprice;
            ord.details.add(details);
        }

        orders.add(ord);
    }

    public class Orders {
        public String billno;
        public String netamount;
        public int orderid;
        public String customer;
        public String phone;
        public ArrayList<Details> details;

        public Orders() {
            details = new ArrayList<>(1);
        }
    }


    public class Details {
        public double qty;
        public double unitprice;
        public double total;
        public int orderid;
        public int order_details_id;
        public int menuid;

    }


}
