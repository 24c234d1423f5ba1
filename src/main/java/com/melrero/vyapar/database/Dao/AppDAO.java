/*
 * Declares the persistence calls the app makes for categories, menus, orders and items. Because it
 * extends ORMLite's Dao, any implementation is also a plain DAO. Every method takes a Context that
 * the implementation uses to reach the shared database helper.
 */
package com.melrero.vyapar.database.Dao;

import android.content.Context;

import com.melrero.vyapar.database.model.Category;
import com.melrero.vyapar.database.model.Menu;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.models.Item;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public interface AppDAO extends Dao {

	void saveCategory (Context context, Category category) throws SQLException;

	ArrayList<Category> getAllCategories (Context context) throws SQLException;

	void saveMenu (Context context, Menu menu) throws SQLException;

	/**
	 * Takes the cart items rather than an Order, and the implementation builds the Order row
	 * itself.
	 */
	void saveOrder (Context context, ArrayList<Item> items) throws SQLException;

	ArrayList<Order> getAllOrders (Context context) throws SQLException;

	Order getLastOrder (Context context) throws SQLException;

	void deleteMenu (Context context, int id) throws SQLException;

	ArrayList<Category> getMenuByCategory (Context context, int menuType) throws SQLException;

	ArrayList<Menu> getAllMenu (Context context) throws SQLException;

	ArrayList<Menu> getAllMenuByCategoryId (Context context, int id) throws SQLException;

	ArrayList<Order> getAllUnSyncedOrders (Context context) throws SQLException;

	void updateOrder (Context context, Order order) throws SQLException;

	Category getCategoryById (Context context, int id) throws SQLException;

	/**
	 * Returns an Item row, not an Order.
	 */
	Item getLastSavedOrder (Context context) throws SQLException;
}
