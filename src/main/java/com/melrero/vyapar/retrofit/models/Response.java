/*
 * Serializable base for parsed response bodies; its inner DeviceInfo maps the server's lowercase
 * keys, such as printtype and shopename, onto camel-case fields through Gson.
 */
package com.melrero.vyapar.retrofit.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response implements Serializable {

    public class DeviceInfo {

        @SerializedName("printtype")
        public String printType;
        @SerializedName("devicename")
        public String deviceName;
        public String phone;
        @SerializedName("agentname")
        public String agentName;
        @SerializedName("shopename")
        public String shopName;
    }

}
