/*
 * Formats epoch milliseconds with a caller-given pattern, in the US locale and the default time
 * zone, using a new formatter on each call.
 */
package com.melrero.vyapar.printutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String timeMillisToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
