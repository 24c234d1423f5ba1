package com.melrero.vyapar.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrero.vyapar.database.Dao.AppDAOImpl;

import java.io.Serializable;

/**
 * A menu item, filled by Gson from the formatted menu's items (keys menuid, name, cost, image).
 */
@DatabaseTable(daoClass = AppDAOImpl.class)
public class Menu implements Serializable {

    @DatabaseField(id = true)
    public String menuid;
    @DatabaseField
    public String name;
    @DatabaseField
    public String cost;
    @DatabaseField
    public String image;
    @DatabaseField(columnName = "categoryId")
    public String categoryId;
}
