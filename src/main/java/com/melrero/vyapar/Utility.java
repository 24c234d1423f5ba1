/*
 * Static helpers shared by the activities. They read the device's ANDROID_ID, store and read
 * strings and ints in the app's default SharedPreferences, check connectivity, save collection
 * totals from a PinResponseBean, check that text fields are non-blank, format dates and filter
 * collections. The preference helpers reach the store through App.getSharedApp() rather than a
 * passed Context, so code that holds no Context can call them. saveCollectionInfoToPreference
 * builds on saveStringToSharedPreference, so those totals are read back with
 * getStringFromSharedPreference.
 */
package com.melrero.vyapar;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.melrero.vyapar.app.App;
import com.melrero.vyapar.interfaces.CustomFilter;
import com.melrero.vyapar.retrofit.models.pin.PinResponseBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import static com.melrero.vyapar.utils.Constants.MONTH_KEY;
import static com.melrero.vyapar.utils.Constants.MONTH_TOTAL_KEY;
import static com.melrero.vyapar.utils.Constants.TODAY_KEY;
import static com.melrero.vyapar.utils.Constants.TODAY_TOTAL_KEY;

public class Utility {
    public static String getSecureId(Context mContext) {
        // Returns the Settings.Secure ANDROID_ID string; CreateMenuActivity sends it in its
        // request's imei field.
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void saveStringToSharedPreference(String key,String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getSharedApp().getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        // commit() writes synchronously before returning; its boolean result is not checked here.
        edit.commit();
    }
    public static String getStringFromSharedPreference(String key){
        String message = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getSharedApp().getApplicationContext());
        // An absent key yields the empty string, so a caller cannot tell a missing value from a
        // stored "".
        message = prefs.getString(key, message);
        return message;
    }
    public static int getIntFromSharedPreference(String key){
        int message = -1;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getSharedApp().getApplicationContext());
        // An absent key yields -1, so -1 doubles as "not set" for stored ints.
        message = prefs.getInt(key, message);
        return message;
    }
    public static void saveIntToSharedPreference(String key,int value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getSharedApp().getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static boolean isNetworkAvailable(Context mContext){

        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Gives false both when there is no active network at all and when one exists but is not
        // yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void saveCollectionInfoToPreference(PinResponseBean collection){
        // Each of the four result values is stored as text via String.valueOf, so callers read
        // them with getStringFromSharedPreference and parse them; the chain data.response.result
        // must be non-null.
        Utility.saveStringToSharedPreference(MONTH_TOTAL_KEY, String.valueOf(collection.data.response.result.monthtot));
        Utility.saveStringToSharedPreference(TODAY_TOTAL_KEY, String.valueOf(collection.data.response.result.todaystot));
        Utility.saveStringToSharedPreference(MONTH_KEY, String.valueOf(collection.data.response.result.month));
        Utility.saveStringToSharedPreference(TODAY_KEY, String.valueOf(collection.data.response.result.today));
    }
    /**
     * Returns true only if at least one field is given and every field is non-blank after
     * trimming. ("5", "Tea") gives true, ("5", "  ") gives false, and no arguments gives false
     * because validated starts false. Each field must be non-null, since trim() is called on it.
     */
    public static boolean validateFields(String... fields) {
        boolean validated = false;
        for(String field : fields){
            if (field.trim().equalsIgnoreCase("")){
                validated =  false;
                // The first blank field ends the loop, so later fields are not examined.
                break;
            }else{
                validated = true;
            }
        }
        return validated;
    }

    public static String getStartDateWithFormat(Date date, String format) {
        String dateString = null;
        if (date == null) {
            dateString = null;
        } else {
            // Uses the device's default locale, unlike getDateWithFormat, so month names and
            // digits follow the user's language settings; a null date returns null without
            // formatting.
            DateFormat formatter = new SimpleDateFormat(format);
            dateString = formatter.format(date);
        }
        return dateString;
    }

    public static String getDateWithFormat(Date date, String format) {
        String dateString = null;
        if (date == null) {
            dateString = null;
        } else {
            // Locale.US keeps the text the same on every device, e.g. ASCII digits and English
            // month names whatever the user's language.
            DateFormat formatter = new SimpleDateFormat(format, Locale.US);
            dateString = formatter.format(date);
        }
        return dateString;
    }
    public static <T> Collection<T> filter(Collection<T> col, CustomFilter<T> predicate) {
        // Collects the elements for which predicate.apply returns true into a new ArrayList, in
        // the source's iteration order. The input is left unchanged, and an empty input gives an
        // empty list.
        Collection<T> result = new ArrayList<T>();
        for (T element : col) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

}
