/*
 * Runs one HTTP POST off the main thread and turns the reply into a typed response bean for a
 * listener. The constructor fixes the context, params and path; setProgressTitle and
 * setAsyncTaskListener belong before execute, since onPreExecute reads the title and onPostExecute
 * reads the listener. doInBackground picks the request format from the path: five paths send the
 * params as one JSON object, and the rest hand the pair list to JsonGson.postData. It then chooses
 * the bean class by the same path, and a failed parse or an unmatched path yields null, which the
 * listener receives as is.
 */
package com.melrero.vyapar.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melrero.vyapar.retrofit.models.BaseResponseBean;
import com.melrero.vyapar.retrofit.models.create_menu.CreateMenuResponseBean;
import com.melrero.vyapar.retrofit.models.daily_report.DailyReportResponseBean;
import com.melrero.vyapar.retrofit.models.delete_menu.DeleteMenuResponseBean;
import com.melrero.vyapar.retrofit.models.get_formated_menu.GetFormattedMenuResponseBean;
import com.melrero.vyapar.retrofit.models.get_last_order_id.LastSavedIdResponseBean;
import com.melrero.vyapar.retrofit.models.itemwise_report.ItemWiseReportResponseBean;
import com.melrero.vyapar.retrofit.models.pin.PinResponseBean;
import com.melrero.vyapar.retrofit.models.registration.RegistrationResponseBean;

import java.io.BufferedReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import static com.melrero.vyapar.utils.Constants.API_URL;
import static com.melrero.vyapar.utils.Constants.CREATE_MENU_URL;
import static com.melrero.vyapar.utils.Constants.CREATE_ORDER_URL;
import static com.melrero.vyapar.utils.Constants.DAILY_REPORT_URL;
import static com.melrero.vyapar.utils.Constants.DELETE_MENU_URL;
import static com.melrero.vyapar.utils.Constants.GET_FORMATTED_MENU_URL;
import static com.melrero.vyapar.utils.Constants.ITEM_WISE_REPORT_URL;
import static com.melrero.vyapar.utils.Constants.LAST_ORDER_ID_URL;
import static com.melrero.vyapar.utils.Constants.PIN_URL;
import static com.melrero.vyapar.utils.Constants.REGISTER_DEVICE_URL;

public class ConnectionAsyncTask extends AsyncTask<Void, Void, BaseResponseBean> {

    /**
     * Spinner built in the constructor; it is shown only for a non-empty title but is dismissed
     * after every run.
     */
    private ProgressDialog mDialog;
    /**
     * Stays null unless setProgressTitle is called, which onPreExecute treats like an empty title.
     */
    private String progressTitle;
    Context context;
    List<NameValuePair> params;
    /**
     * A path relative to API_URL; it must equal one of the Constants paths, ignoring case, for the
     * reply to be parsed.
     */
    String url;

    /**
     * May stay null, in which case the parsed reply is dropped.
     */
    AsyncTaskListener asyncTaskListener;

    public void setProgressTitle(String progressTitle) {
        this.progressTitle = progressTitle;
    }

    public AsyncTaskListener getAsyncTaskListener() {
        return asyncTaskListener;
    }

    public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
        this.asyncTaskListener = asyncTaskListener;
    }

    /**
     * The dialog is only created here, so a context that cannot show windows works as long as the
     * title stays empty.
     */
    public ConnectionAsyncTask(Context context, List<NameValuePair> params, String url) {
        this.context = context;
        this.params = params;
        this.url = url;
        mDialog = new ProgressDialog(context);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog.setMessage(progressTitle);
        // Null and empty titles both skip show, so the task runs silently.
        if(progressTitle != null && progressTitle.length()>0) {
            mDialog.show();
        }
    }

    @Override
    protected BaseResponseBean doInBackground(Void... none) {
        Reader reader = null;
        // Both sides of each test below share the API_URL prefix, so this matches the bare path
        // exactly, in any letter case; a path with text appended after a constant, such as a date
        // after DAILY_REPORT_URL, takes the else branch.
        String strUrl = API_URL + url;
        if (strUrl.equalsIgnoreCase(API_URL + CREATE_ORDER_URL)
                ||strUrl.equalsIgnoreCase(API_URL + CREATE_MENU_URL)
                ||strUrl.equalsIgnoreCase(API_URL + DAILY_REPORT_URL)
                ||strUrl.equalsIgnoreCase(API_URL + ITEM_WISE_REPORT_URL)
                ||strUrl.equalsIgnoreCase(API_URL + DELETE_MENU_URL)) {
            JSONObject jsonObject = null;
            try {
                // A null or empty list returns null without sending any request.
                if(params!=null && params.size()>0){
                    // strip the list/pair wrapping so only the JSON body of the params remains
                    jsonObject = new JSONObject(params.toString().substring(2,params.toString().length()-1));
                    reader = JsonGson.postJsonData(strUrl, jsonObject);
                }
                else{
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

        } else {
            // Every other path hands the pair list unchanged to JsonGson.postData.
            reader = JsonGson.postData(strUrl, params);
        }
        // Stays null for a path no branch below names, such as GET_MENU_URL, and whenever a parse
        // throws, since every parse swallows its exception.
        BaseResponseBean data = null;
        // These branches test the bare path, not strUrl, and each one fixes the runtime class of
        // the result.
        if (url.equalsIgnoreCase(GET_FORMATTED_MENU_URL)) {
            Type infoType = new TypeToken<GetFormattedMenuResponseBean>() {
            }.getType();
            try {
                data = new GsonBuilder().create().fromJson(reader, infoType);
            } catch (Exception ignored) {
            }
        } else if (url.equalsIgnoreCase(REGISTER_DEVICE_URL)) {
            try {
                Type infoType = new TypeToken<RegistrationResponseBean>() {
                }.getType();
                data = new GsonBuilder().create().fromJson(reader, infoType);
            } catch (Exception ignored) {
            }
        } else if (url.equalsIgnoreCase(PIN_URL)) {
            try {
                Type infoType = new TypeToken<PinResponseBean>() {
                }.getType();
                data = new GsonBuilder().create().fromJson(reader, infoType);
            } catch (Exception ignored) {

            }

        } else if (url.equalsIgnoreCase(CREATE_MENU_URL)) {
            // This and the report and delete branches read the whole body line by line into one
            // string before parsing; joining without separators is harmless because JSON strings
            // cannot hold raw line breaks.
            BufferedReader r = new BufferedReader(reader);
            StringBuilder total = new StringBuilder();
            try {
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                String response = total.toString();
                data = new Gson().fromJson(response, CreateMenuResponseBean.class);
            } catch (Exception ignored) {

            }
        } else if (url.equalsIgnoreCase(CREATE_ORDER_URL)) {
            // Order creation parses only into the base bean, whose status SyncDataService checks.
            Type infoType = new TypeToken<BaseResponseBean>() {
            }.getType();
            try {
                    data = new GsonBuilder().create().fromJson(reader, infoType);
            } catch (Exception ignored) {

            }
        }
        else if(url.equalsIgnoreCase(LAST_ORDER_ID_URL)){
            Type infoType = new TypeToken<LastSavedIdResponseBean>() {
            }.getType();
            try {
                data = new GsonBuilder().create().fromJson(reader, infoType);
            } catch (Exception ignored) {

            }
        }
        else if(url.equalsIgnoreCase(DAILY_REPORT_URL)){
            BufferedReader r = new BufferedReader(reader);
            StringBuilder total = new StringBuilder();
            try {
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                String response = total.toString();
                data = new Gson().fromJson(response, DailyReportResponseBean.class);
            } catch (Exception ignored) {

            }
        }else if(url.equalsIgnoreCase(ITEM_WISE_REPORT_URL)){
            BufferedReader r = new BufferedReader(reader);
            StringBuilder total = new StringBuilder();
            try {
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                String response = total.toString();
                data = new Gson().fromJson(response, ItemWiseReportResponseBean.class);
            } catch (Exception ignored) {

            }
        }else if(url.equalsIgnoreCase(DELETE_MENU_URL)){
            BufferedReader r = new BufferedReader(reader);
            StringBuilder total = new StringBuilder();
            try {
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line);
                }
                String response = total.toString();
                data = new Gson().fromJson(response, DeleteMenuResponseBean.class);
            } catch (Exception ignored) {

            }
        }
        // A null here reaches the listener unchanged in onPostExecute.
        return data;
    }

    @Override
    protected void onPostExecute(BaseResponseBean response) {
        super.onPostExecute(response);
        // Dismissing a dialog that was never shown does nothing, so this needs no title check.
        mDialog.dismiss();
        if (getAsyncTaskListener() != null) {
            getAsyncTaskListener().asyncTaskCompleted(response);
        }
    }


    /**
     * Called on the main thread after the request, with the parsed bean or null.
     */
    public interface AsyncTaskListener {
        void asyncTaskCompleted(BaseResponseBean response);
    }
}
