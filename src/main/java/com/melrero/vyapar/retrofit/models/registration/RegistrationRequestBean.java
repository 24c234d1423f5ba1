/*
 * Plain holder for the IMEI and license key strings of a device registration.
 */
package com.melrero.vyapar.retrofit.models.registration;

public class RegistrationRequestBean {
    public String imei, licenseKey;
}
