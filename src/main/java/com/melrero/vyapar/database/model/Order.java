package com.melrero.vyapar.database.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrero.vyapar.database.Dao.AppDAOImpl;
import com.melrero.vyapar.models.Item;

import java.util.ArrayList;

/**
 * A billed order. The id is generated unless one is set, as saveOrder does with the server's last
 * order id. A new order counts as sent until its post fails.
 */
@DatabaseTable(tableName = "Order", daoClass = AppDAOImpl.class)
public class Order {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public int id;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Item> allItems;
    @DatabaseField
    public double netamount;
    @DatabaseField
    public String userName;
    @DatabaseField(columnName = "hasUpdatedToServer")
    public boolean hasUpdatedToServer = true;
}
