/*
 * Success flag and message shared by the response beans that extend it.
 */
package com.melrero.vyapar.retrofit.models;

public class BaseResponseBean {

    public boolean status;
    public String message;


}
