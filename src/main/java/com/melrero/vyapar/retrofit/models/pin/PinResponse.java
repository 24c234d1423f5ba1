/*
 * Gson maps the PIN reply here: JSON key deviceinfo fills deviceInfo, and result holds date, today
 * and month strings with their long totals.
 */
package com.melrero.vyapar.retrofit.models.pin;

import com.google.gson.annotations.SerializedName;
import com.melrero.vyapar.retrofit.models.Response;

public class PinResponse extends Response {
    @SerializedName("deviceinfo")
    public DeviceInfo deviceInfo;
    public Result result;

    public class Result {
        public String date, today, month;
        public long monthtot, todaystot;
    }
}
