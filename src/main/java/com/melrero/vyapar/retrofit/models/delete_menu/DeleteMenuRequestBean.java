/*
 * Delete request naming the device by imei and the menu id.
 */
package com.melrero.vyapar.retrofit.models.delete_menu;

public class DeleteMenuRequestBean {

    public String imei;
    public String menuid;


}
