/*
 * ConnectionAsyncTask parses REGISTER_DEVICE_URL replies into this, and RegisterLicenseTask parses
 * its reply into it, with a plain Data payload.
 */
package com.melrero.vyapar.retrofit.models.registration;

import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.Data;

public class RegistrationResponseBean extends BaseResponseBean {
    public Data data;
}
