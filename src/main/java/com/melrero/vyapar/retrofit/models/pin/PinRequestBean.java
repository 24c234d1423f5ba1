/*
 * Plain holder for the PIN and IMEI strings of a PIN request.
 */
package com.melrero.vyapar.retrofit.models.pin;

public class PinRequestBean {
    public String pin, imei;
}
