/*
 * Item-wise report request carrying the device imei and the date.
 */
package com.melrero.vyapar.retrofit.models.itemwise_report;

public class ItemWiseReportRequestBean {

    public String imei;
    public String date;

}
