/*
 * Declares the Retrofit endpoints the app posts to: agent login sends a PIN request body, and
 * device registration sends a device identifier string, each returning a typed call.
 */
package com.melrero.vyapar.retrofit;

import com.melrero.vyapar.retrofit.models.pin.PinRequestBean;
import com.melrero.vyapar.retrofit.models.pin.PinResponseBean;
import com.melrero.vyapar.retrofit.models.registration.RegistrationResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIInterface {

    @POST("/api/app/agentLogin")
    Call<PinResponseBean> agentLogin(@Body PinRequestBean pinRequestBean);


    //Post DeviceInfo

    @POST("/api/app/registerDevice")
    Call<RegistrationResponseBean> registerDevice(@Body String imei);
}
