package com.eldaria.Karma.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpURLConnectionUtil makes post and get requests to the server.
 * static methods post() and get() return the response from the server as a String.
 */

public class HttpURLConnectionUtil {

    private static final String TAG = HttpURLConnectionUtil.class.getName();



    private static final String CONTENT_TYPE = "Content-type";
    private static final String ACCEPT_TYPE = "Accept";
    private static final String TOKEN = "Authorization";
    private static final String POST = "POST";
    private static final String STRING_CODE_FORMAT = "UTF-8";
    private static final String GET = "GET";
    /**
     * 1000 * 60 = 60,000 ms, used for both the connect and the read timeout in post.
     */
    private final static int CONNECTION_TIME_OUT = 1000 * 60;

    /**
     * send a POST request and return the response as String.
     * @param url           : String, url where to send the data.
     * @param token         : String, token of the user.
     * @param contentType   : String, file format {json, text etc}.
     * @param accept        : String, response data type from the server{json, text etc}.
     * @param sendingData   : String, send this data to the server.
     * @return              : returns the response from the server, or null on failure.
     */
    public static String post(String url, String token, String contentType, String accept, String sendingData) {
        // Null is returned when an IOException occurs, or when a non-200 reply has no error
        // stream.
        String response=null;
        try {

            Log.i(TAG, "URL:- " + url + " request:-" + sendingData);
            URL postURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) postURL.openConnection();
            connection.setRequestMethod(POST);
            connection.setConnectTimeout(CONNECTION_TIME_OUT);
            connection.setReadTimeout(CONNECTION_TIME_OUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // The token is sent as the raw header value, with no scheme prefix added.
            if (null != token) {
                connection.setRequestProperty(TOKEN, token);
            }

            connection.setRequestProperty(CONTENT_TYPE, contentType);
            connection.setRequestProperty(ACCEPT_TYPE, accept);
            // getOutputStream opens the connection, so the connect() call below has no further
            // effect on this path.
            if (sendingData != null) {
                OutputStream os = connection.getOutputStream();
                os.write(sendingData.getBytes(STRING_CODE_FORMAT));
                os.close();
            }

            connection.connect();
            // Only 200 counts as success. Any other status returns the error body instead, so the
            // string alone does not reveal the status.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                response=convertStreamToString(in);
                in.close();
            }
            else{
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    response= convertStreamToString(errorStream);
                    errorStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "response:-" + response);

        return response;
    }

    /**
     * Same as post but without a body. No timeouts are set here, so the connection's defaults
     * apply.
     */
    public static String get(String url, String token, String contentType, String accept) {
        Log.i(TAG,url);
        String response=null;
        try {
            URL getURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) getURL.openConnection();
            Log.i(TAG, "Connection open");
            connection.setRequestMethod(GET);
            if (null != token) {
                connection.setRequestProperty(TOKEN, token);
            }
            connection.setRequestProperty(CONTENT_TYPE, contentType);
            connection.setRequestProperty(ACCEPT_TYPE, accept);
            connection.setDoInput(true);

            connection.connect();
            Log.i(TAG, "Connection Connected");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                response=convertStreamToString(in);
                in.close();
            }else {
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    response= convertStreamToString(errorStream);
                    errorStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Convert stream to string, one "\n" after each line; null if reading fails.
     */
    private static String convertStreamToString(InputStream inputStream) {

        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
        } catch (IOException e) {
            // An IllegalStateException while reading also yields null, not a partial string.
            return null;
        } catch (IllegalStateException e) {

            return null;
        } finally {
            try {
                // Closes the caller's stream, so the caller's own close() afterwards acts on an
                // already closed stream.
                inputStream.close();
            } catch (IOException e) {
                // ignored
            }
        }
        return stringBuilder.toString();
    }
}
