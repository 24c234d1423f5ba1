/*
 * An ORMLite table of menu categories, keyed by a categoryId that the code sets itself.
 */
package com.melrero.vyapar.database.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrero.vyapar.database.Dao.AppDAOImpl;

import java.util.ArrayList;

/**
 * A menu category; its items are stored serialized in the category's own row.
 */
@DatabaseTable(daoClass = AppDAOImpl.class)
public class Category {

    @DatabaseField(id = true, columnName = "categoryId")
    public int categoryId;
    @DatabaseField
    public String categoryName;
    @DatabaseField
    public String categoryImage;
    /**
     * Stored as one serialized blob, which needs Menu to be Serializable; single items cannot be
     * queried as rows.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<Menu> menu;

    public void setMenu(ArrayList<Menu> menu) {
        this.menu = menu;
    }
}
