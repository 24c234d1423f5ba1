/*
 * Request carrying the imei whose last saved order id is wanted.
 */
package com.melrero.vyapar.retrofit.models.get_last_order_id;

public class LastSavedIdRequestBean {

    public String imei;
}
