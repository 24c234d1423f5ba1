/*
 * Holds one order line copied from a menu entry and is stored through ORMLite, with AppDAOImpl
 * named as its DAO class. The Menu constructor seeds a line of quantity one whose total equals the
 * unit cost. After that, the setters change cost, total and quantity independently of one another.
 */
package com.melrero.vyapar.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrero.vyapar.database.Dao.AppDAOImpl;
import com.melrero.vyapar.database.model.Menu;

import java.io.Serializable;

/**
 * A menu item as chosen for an order: its cost, quantity and line total.
 */
@DatabaseTable(daoClass = AppDAOImpl.class)
public class Item implements Serializable {

    @DatabaseField
    public String menuId;
    @DatabaseField
    public String menuItemName;
    @DatabaseField
    public String menuItemImage;
    @DatabaseField
    public String cost;
    /**
     * Kept as text like cost, while quantity is a double. Nothing in this class recomputes it when
     * cost or quantity changes, so callers must keep the three in step.
     */
    @DatabaseField
    public String totalCost;
    @DatabaseField
    public double quantity;
    @DatabaseField
    public boolean isSelected;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads back.
     */
    public Item() {
    }

    public Item(Menu menu) {
        menuId = menu.menuid;
        menuItemName = menu.name;
        cost = menu.cost;
        menuItemImage = menu.image;
        // At quantity one the line total equals the unit cost, so totalCost starts as the same
        // string.
        quantity = 1;
        totalCost = menu.cost;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuItemName() {
        return menuItemName;
    }

    public void setMenuItemName(String menuItemName) {
        this.menuItemName = menuItemName;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }
}
