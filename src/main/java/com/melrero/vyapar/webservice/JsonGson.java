/*
 * Builds a request body, either form-encoded from name/value pairs or a JSON object's text, and
 * sends both kinds through one POST routine. On success the caller gets a UTF-8 reader over the
 * connection's input stream and must close it. HttpURLConnection's getInputStream throws
 * IOException for error statuses, so those also end in the empty reader.
 */
package com.melrero.vyapar.webservice;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * HTTP POSTs for the API tasks. Each returns a reader of the reply's body, or of an empty body
 * when the request fails, so callers parse a failure to a null bean.
 */
public class JsonGson {

    public static Reader postData(String url, List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // An ampersand goes before every pair but the first, giving a=1&b=2.
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty value (name=) rather than as the text null.
                String value = pair.getValue() == null ? "" : pair.getValue();
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new StringReader("");
        }
        return post(url, "application/x-www-form-urlencoded", body.toString());
    }

    public static Reader postJsonData(String url, JSONObject body) {
        return post(url, "application/json", body.toString());
    }

    private static Reader post(String url, String contentType, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Both timeouts are in milliseconds: 15 seconds to connect and 30 seconds for each
            // read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // The charset parameter matches the UTF-8 bytes written below.
            connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.getBytes("UTF-8"));
            // Closing the output stream ends the body. getInputStream then sends the request and
            // reads the status.
            outputStream.close();
            return new InputStreamReader(connection.getInputStream(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return new StringReader("");
        }
    }
}
