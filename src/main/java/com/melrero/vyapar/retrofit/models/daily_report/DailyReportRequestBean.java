/*
 * Request body naming the device by imei and the report date.
 */
package com.melrero.vyapar.retrofit.models.daily_report;

public class DailyReportRequestBean {

    public String imei;
    public String date;

}
