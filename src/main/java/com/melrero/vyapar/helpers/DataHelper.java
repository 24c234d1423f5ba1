/*
 * Holds app-wide shared state in a singleton that is created on first use. That state is the
 * current menu and its Item wrappers, the cart's selected items, listed Bluetooth devices, the
 * connected printer and the name to print. The class moves menu data from the server response into
 * the database through the category DAO and reads it back as items. It also computes cart and line
 * totals and packs orders into a single JSON name-value pair for upload. Database errors are
 * logged and end as stale, empty or null results rather than being thrown.
 */
package com.melrero.vyapar.helpers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.google.gson.Gson;
import com.melrero.vyapar.Utility;
import com.melrero.vyapar.app.App;
import com.melrero.vyapar.database.model.Category;
import com.melrero.vyapar.database.model.Menu;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.models.Item;
import com.melrero.vyapar.retrofit.models.create_order.CreateOrderRequestBean;
import com.melrero.vyapar.retrofit.models.get_formated_menu.GetFormattedMenuData;
import com.melrero.vyapar.retrofit.models.get_formated_menu.GetFormattedMenuResponse;
import com.melrero.vyapar.retrofit.models.get_formated_menu.GetFormattedMenuResponseBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.melrero.vyapar.utils.Constants.ORDER_ID_TO_PRINT;
import static com.melrero.vyapar.utils.Constants.PIN_KEY;

public class DataHelper {

    /**
     * Public, so any class can read or replace the shared instance directly.
     */
    public static DataHelper instance;
    public ArrayList<Item> selectedItems;
    public ArrayList<Item> allItems;
    public ArrayList<BluetoothDevice> bluetoothDevices;
    /**
     * Set by clearDataAfterPrint, then read and reset by MenuFragment.onResume to force a menu
     * reload.
     */
    public boolean hasBackPressedFromCart = false;
    private ArrayList<Menu> allMenu;
    private BluetoothDevice connectedDevice;
    private String userNameToBePrinted;

    /**
     * All four lists start empty and non-null, with an initial capacity of 1.
     */
    public DataHelper() {
        allMenu = new ArrayList<>(1);
        selectedItems = new ArrayList<>(1);
        allItems = new ArrayList<>(1);
        bluetoothDevices = new ArrayList<>(1);
    }

    public static DataHelper getInstance() {
        if (instance == null) {
            instance = new DataHelper();
        }
        return instance;
    }

    public void saveCategoriesAndMenu(Context context, GetFormattedMenuResponseBean response) {
        if (response != null) {
            GetFormattedMenuData formattedMenuData = response.data;

            ArrayList<GetFormattedMenuResponse.Result> categories = formattedMenuData.response.result;

            // Each server category becomes a Category carrying its menu and is saved on its own.
            // If one save fails, it is logged and the loop moves on to the next category.
            for (GetFormattedMenuResponse.Result category : categories) {
                Category orderCategory = new Category();
                orderCategory.categoryId = category.categoryId;
                orderCategory.categoryImage = category.categoryImage;
                orderCategory.categoryName = category.categoryName;
                orderCategory.setMenu(category.menu);
                try {
                    App.getSharedApp().getSqLiteOpenHelper(context).getCategoryMenuDao().saveCategory(context, orderCategory);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds allItems from every stored menu and returns that shared list itself, so later
     * clears empty what callers hold. If the query throws, the old items are returned unchanged,
     * because the clear comes after the query.
     */
    public ArrayList<Item> getAllMenu(Context context) {
        try {
            allMenu = App.getSharedApp().getSqLiteOpenHelper(context).getCategoryMenuDao().getAllMenu(context);
            allItems.clear();
            for (Menu orderMenu : allMenu) {
                Item item = new Item(orderMenu);
                allItems.add(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return allItems;
    }

    /**
     * Sums cost times quantity over the selection. For example, cost "10.5" with quantity 2 plus
     * cost "3" with quantity 1 gives "24.0", unrounded. An empty or null selection gives "0.0",
     * and a cost that does not parse throws NumberFormatException.
     */
    public String getCartTotal() {
        double total = 0;
        if (selectedItems != null && selectedItems.size() > 0) {
            for (Item item : selectedItems) {
                double cost = Double.parseDouble(item.getCost());
                double quantity = item.getQuantity();
                total = total + (cost * quantity);
            }
        }
        return String.valueOf(total);
    }

    /**
     * Rounds to two decimals with the default locale. For example, cost "2.5" with quantity 3
     * gives "7.50".
     */
    public String getItemTotal(Item item) {
        double cost = Double.parseDouble(item.getCost());
        double quantity = item.getQuantity();
        return String.format("%.2f", cost * quantity);
    }

    /**
     * Keeps only the menu of the first category returned for the type. allMenu.clear() empties the
     * previously held list object before the new menu replaces it. If the query throws, allItems
     * keeps its old contents.
     */
    public ArrayList<Item> getMenuByType(int menuType, Context context) {
        try {
            ArrayList<Category> categories = App.getSharedApp().getSqLiteOpenHelper(context).getCategoryMenuDao().getMenuByCategory(context, menuType);
            allMenu.clear();
            allMenu = categories.get(0).menu;
            allItems.clear();
            for (Menu orderMenu : allMenu) {
                Item item = new Item(orderMenu);
                allItems.add(item);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return allItems;
    }

    /**
     * Sends the last order returned by getAllOrders and stores its id under ORDER_ID_TO_PRINT. The
     * request bean, with the device's secure id and the given name and phone, becomes one Gson
     * JSON pair with an empty name. Returns null when there are no orders or the query fails.
     */
    public List<NameValuePair> createOrderOnServer(Context context, String name, String phone) {
        List<NameValuePair> nameValuePairList = null;
        try {
            ArrayList<Order> allOrders = App.getSharedApp().getSqLiteOpenHelper(context).getOrderDao().getAllOrders(context);
            Order lastOrder = null;
            if (allOrders.size() > 0) {
                lastOrder = allOrders.get(allOrders.size() - 1);
            }

            if (lastOrder != null) {
                Utility.saveIntToSharedPreference(ORDER_ID_TO_PRINT, lastOrder.id);
                CreateOrderRequestBean createOrderRequestBean = new CreateOrderRequestBean(lastOrder);
                createOrderRequestBean.imei = Utility.getSecureId(context);

                createOrderRequestBean.makeUpOrders(lastOrder, name, phone);
                nameValuePairList = new ArrayList<>();
                Gson gson = new Gson();
                nameValuePairList.add(new BasicNameValuePair("", gson.toJson(createOrderRequestBean)));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nameValuePairList;
    }

    /**
     * Returns the last stored order, or null when there are none or the query throws.
     */
    public Order getCurrentOrderInProgress(Context context) {
        ArrayList<Order> allOrders = null;
        try {
            allOrders = App.getSharedApp().getSqLiteOpenHelper(context).getOrderDao().getAllOrders(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Order lastOrder = null;
        if (allOrders != null && allOrders.size() > 0) {
            lastOrder = allOrders.get(allOrders.size() - 1);
        }

        return lastOrder;
    }

    /**
     * Builds one JSON pair, with an empty name, whose request holds every unsynced order, each
     * with blank name and phone. Returns null when the DAO returns null or the query throws, and
     * an empty list when there are no unsynced orders.
     */
    public List<NameValuePair> saveUnSyncedOrdersOnServer(Context context) {
        List<NameValuePair> nameValuePairList = null;

        try {
            ArrayList<Order> allOrders = App.getSharedApp().getSqLiteOpenHelper(context).getOrderDao().getAllUnSyncedOrders(context);

            nameValuePairList = new ArrayList<>();
            if (allOrders != null) {
                // Seeded with null rather than an order, unlike createOrderOnServer, which seeds
                // its bean with the last order.
                CreateOrderRequestBean createOrderRequestBean = new CreateOrderRequestBean(null);
                createOrderRequestBean.imei = Utility.getSecureId(context);
                Gson gson;
                for (Order order : allOrders) {
                    createOrderRequestBean.makeUpOrders(order, "", "");
                }
                if (allOrders.size() > 0) {
                    gson = new Gson();
                    nameValuePairList.add(new BasicNameValuePair("", gson.toJson(createOrderRequestBean)));
                }
            } else {
                nameValuePairList = null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return nameValuePairList;
    }

    /**
     * Does the same as clearData and also blanks the saved PIN. The connected device, the name to
     * print and the cart flag are left as they are.
     */
    public void clearDataForLogout() {
        allMenu.clear();
        allItems.clear();
        selectedItems.clear();
        bluetoothDevices.clear();
        Utility.saveStringToSharedPreference(PIN_KEY, "");
    }

    public void clearData() {
        allMenu.clear();
        allItems.clear();
        selectedItems.clear();
        bluetoothDevices.clear();
    }

    /**
     * Keeps the menu and devices but empties the selection, and sets the flag so that the menu
     * screen reloads its items when it resumes.
     */
    public void clearDataAfterPrint() {
        hasBackPressedFromCart = true;
        selectedItems.clear();
        setUserNameToBePrinted("");
    }

    /**
     * Returns null when the lookup throws.
     */
    public Category getCategoryById(Context context, int categoryId) {
        Category category = null;
        try {
            category = App.getSharedApp().getSqLiteOpenHelper(context).getCategoryMenuDao().getCategoryById(context, categoryId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return category;
    }

    /**
     * Also read by BluetoothHelper.setUpBluetooth, where a non-null value skips the whole setup.
     */
    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void setConnectedDevice(BluetoothDevice device) {
        connectedDevice = device;
    }

    public String getUserNameToBePrinted() {
        return userNameToBePrinted;
    }

    public void setUserNameToBePrinted(String name) {
        userNameToBePrinted = name;
    }

}
