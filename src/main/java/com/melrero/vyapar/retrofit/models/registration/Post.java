/*
 * Plain holder for an IMEI, a PIN and a licence key string.
 */
package com.melrero.vyapar.retrofit.models.registration;

public class Post {
    public String imei, pin, licenceKey;
}
