/*
 * Posts a pair list to API_URL plus the given path off the main thread and parses the reply into a
 * RegistrationResponseBean held in mData. The dialog gets its message in onPreExecute, and
 * onPostExecute has no body.
 */
package com.melrero.vyapar.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrero.vyapar.retrofit.models.registration.RegistrationResponseBean;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

import static com.melrero.vyapar.utils.Constants.API_URL;

public class RegisterLicenseTask extends AsyncTask<String, Integer, Object> {
    private ProgressDialog mDialog;
    private Context mContext;
    private RegistrationResponseBean mData;
    private List<NameValuePair> param;
    String url;

    public RegisterLicenseTask(Context context, List<NameValuePair> entity, String url) {
        mContext = context;
        param = entity;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Registering Device...");
    }

    @Override
    protected Object doInBackground(String... uri) {

        // The uri arguments passed to execute are not read; the path comes from the constructor.
        String strUrl = API_URL + url;
        Reader reader = JsonGson.postData(strUrl, param);

        try {
            Type infoType = new TypeToken<RegistrationResponseBean>() {
            }.getType();
            // A parse failure only prints its trace, so mData stays null or keeps an earlier
            // value.
            mData = new GsonBuilder().create().fromJson(reader, infoType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns null in every case; the parsed bean is kept only in mData.
        return null;

    }

    @Override
    protected void onPostExecute(Object result) {
    }
}
