/*
 * Implements the AppDAO reads and writes on top of ORMLite's BaseDaoImpl. Each method fetches the
 * helper from DatabaseManager with the given Context, asks it for the DAO of the target entity and
 * casts that DAO to AppDAO, so each of these entities needs a DAO that implements AppDAO. Reads
 * build QueryBuilder filters on columns such as categoryId and hasUpdatedToServer. Writes use
 * createOrUpdate, which inserts when the id has no row and updates otherwise.
 */
package com.melrero.vyapar.database.Dao;

import android.content.Context;

import com.melrero.vyapar.Utility;
import com.melrero.vyapar.database.DatabaseManager;
import com.melrero.vyapar.database.model.Category;
import com.melrero.vyapar.database.model.Menu;
import com.melrero.vyapar.database.model.Order;
import com.melrero.vyapar.helpers.DataHelper;
import com.melrero.vyapar.models.Item;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import static com.melrero.vyapar.utils.Constants.LAST_ORDER_ID;

public class AppDAOImpl extends BaseDaoImpl implements AppDAO {

	/**
	 * dataClass is the entity this instance maps, and ORMLite calls this constructor when it
	 * builds a DAO for that class.
	 */
	public AppDAOImpl (ConnectionSource connectionSource, Class dataClass) throws SQLException {
		super (connectionSource, dataClass);
	}

	@Override
	public void saveCategory (Context context, Category category) throws SQLException {

		AppDAO categoryDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Category.class);
		// createOrUpdate inserts the category when its id has no row and otherwise overwrites that
		// row.
		categoryDao.createOrUpdate (category);

	}

	@Override
	public ArrayList<Menu> getAllMenu (Context context) throws SQLException {

		AppDAO menuDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Menu.class);
		QueryBuilder<Menu, String> itemsStringQueryBuilder = menuDao.queryBuilder ();

		ArrayList<Menu> allItems = (ArrayList<Menu>) itemsStringQueryBuilder.query ();
		return allItems;
	}

	@Override
	public ArrayList<Menu> getAllMenuByCategoryId (Context context, int id) throws SQLException {

		AppDAO menuDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Menu.class);
		QueryBuilder<Menu, String> itemsStringQueryBuilder = menuDao.queryBuilder ();
		// Matches menus whose categoryId column equals id, so an id with no menus yields an empty
		// list.
		itemsStringQueryBuilder.where ().eq ("categoryId", id);

		ArrayList<Menu> allItems = (ArrayList<Menu>) itemsStringQueryBuilder.query ();
		return allItems;
	}

	@Override
	public Item getLastSavedOrder (Context context) throws SQLException {
		AppDAO itemDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Item.class);
		QueryBuilder<Item, String> itemStringQueryBuilder = itemDao.queryBuilder ();
		ArrayList<Item> items = (ArrayList<Item>) itemStringQueryBuilder.query ();
		// With no rows there is no last item, and null is returned. No orderBy is set, so "last"
		// follows the order SQLite returns.
		Item item = items.isEmpty () ? null : items.get (items.size () - 1);
		return item;
	}

	@Override
	public Category getCategoryById (Context context, int id) throws SQLException {

		AppDAO categoryDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Category.class);
		QueryBuilder<Category, String> itemsStringQueryBuilder = categoryDao.queryBuilder ();
		// queryForFirst returns the first match, or null when no category has this categoryId.
		itemsStringQueryBuilder.where ().eq ("categoryId", id);

		Category category = itemsStringQueryBuilder.queryForFirst ();
		return category;
	}

	@Override
	public void updateOrder (Context context, Order order) throws SQLException {

		AppDAO orderAppDAO = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Order.class);
		orderAppDAO.createOrUpdate (order);
	}

	@Override
	public ArrayList<Order> getAllUnSyncedOrders (Context context) throws SQLException {

		AppDAO orderDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Order.class);
		QueryBuilder<Order, String> itemsStringQueryBuilder = orderDao.queryBuilder ();
		// Only orders still flagged as not sent to the server are returned.
		itemsStringQueryBuilder.where ().eq ("hasUpdatedToServer", false);

		ArrayList<Order> unSyncedOrders = (ArrayList<Order>) itemsStringQueryBuilder.query ();
		return unSyncedOrders;
	}

	@Override
	public Order getLastOrder (Context context) throws SQLException {

		AppDAO orderDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Order.class);
		QueryBuilder<Order, String> itemsStringQueryBuilder = orderDao.queryBuilder ();
		itemsStringQueryBuilder.limit (1);
		// Sorting by id descending with a limit of 1 leaves only the row with the highest id; for
		// example, ids 3, 7 and 5 give 7.
		itemsStringQueryBuilder.orderBy ("id", false);

		List<Order> orderList = orderDao.query (itemsStringQueryBuilder.prepare ());

		// With at most one row, the last element is that row, and an empty table gives null.
		return orderList != null && orderList.size () > 0 ? orderList.get (orderList.size () - 1) : null;
	}


	@Override
	public void deleteMenu (Context context, int id) throws SQLException {
		AppDAO dao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Menu.class);
	}

	@Override
	public void saveMenu (Context context, Menu menu) throws SQLException {
		AppDAO menuDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Menu.class);
		menuDao.createOrUpdate (menu);
	}

	@Override
	public void saveOrder (Context context, ArrayList<Item> items) throws SQLException {

		AppDAO orderAppDAO = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Order.class);
		Order order = new Order ();
		// A stored 41 gives the new order id 42. The preference is then reset to -1, so only this
		// one save uses the stored value.
		int lastOrderId = Utility.getIntFromSharedPreference (LAST_ORDER_ID);
		if (lastOrderId != -1){
			Utility.saveIntToSharedPreference (LAST_ORDER_ID, -1);
			order.id = (lastOrderId + 1);
		}
		order.allItems = items;
		// The cart total arrives as a string. A value that Double cannot parse throws
		// NumberFormatException before anything is written.
		order.netamount = Double.parseDouble (DataHelper.getInstance ().getCartTotal ());
		order.userName = DataHelper.getInstance ().getUserNameToBePrinted ();

		// When an id was set from the preference and a row with that id already exists, that row
		// is overwritten instead of a new one being inserted.
		orderAppDAO.createOrUpdate (order);
	}

	@Override
	public ArrayList<Order> getAllOrders (Context context) throws SQLException {

		AppDAO orderDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Order.class);
		QueryBuilder<Order, String> itemsStringQueryBuilder = orderDao.queryBuilder ();

		ArrayList<Order> orderList = (ArrayList<Order>) itemsStringQueryBuilder.query ();

		return orderList;
	}


	@Override
	public ArrayList<Category> getAllCategories (Context context) throws SQLException {

		AppDAO categoryDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Category.class);
		QueryBuilder<Category, String> itemsStringQueryBuilder = categoryDao.queryBuilder ();

		ArrayList<Category> categories = (ArrayList<Category>) itemsStringQueryBuilder.query ();
		return categories;

	}

	@Override
	public ArrayList<Category> getMenuByCategory (Context context, int menuType) throws SQLException {

		AppDAO categoryDao = (AppDAO) DatabaseManager.getInstance ().getHelper (context).getDao (Category.class);
		QueryBuilder<Category, String> itemsStringQueryBuilder = categoryDao.queryBuilder ();
		// Returns every category whose categoryId column equals menuType.
		itemsStringQueryBuilder.where ().eq ("categoryId", menuType);

		ArrayList<Category> categories = (ArrayList<Category>) itemsStringQueryBuilder.query ();
		return categories;
	}
}
