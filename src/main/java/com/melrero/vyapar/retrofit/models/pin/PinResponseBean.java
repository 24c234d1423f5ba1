/*
 * ConnectionAsyncTask parses PIN_URL replies into this, with PinData as the data part.
 */
package com.melrero.vyapar.retrofit.models.pin;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;

public class PinResponseBean extends BaseResponseBean{
    public PinData data;
}
