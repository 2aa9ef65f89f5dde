package com.bellaro.network;

import android.os.AsyncTask;
import android.util.Log;

import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * This is class is as Asyntask for Register the GCM TOken on server
 */
public class GcmAsyntask extends AsyncTask<String, String, String> {

    SharedPrefs prefs;
    String json;

    /**
     * prefs is read in POST for the access token and in validToken to store the sent flag.
     */
    public GcmAsyntask(SharedPrefs prefs, String json) {

        this.prefs = prefs;
        this.json = json;
    }

    @Override
    protected String doInBackground(String... urls) {
        Log.e("Gcm Url", "" + Const.GET_REGISTER_GCM);
        Log.e("Gcm", "" + json);
        // Always posts to Const.GET_REGISTER_GCM; the urls argument is ignored.
        return POST(Const.GET_REGISTER_GCM, json);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        Log.e("Gcm Response", "***" + response);

        try {
            // An empty body, which POST returns after any exception, skips parsing, so the sent
            // flag is not changed.
            if (response != null && response.length() > 0) {

                JSONObject obj = new JSONObject(response);
                JSONObject responseObj = obj.optJSONObject("response");

                validToken(responseObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
* This method reads isSuccess and marks the GCM token as sent when registration succeeded.
* */
    private void validToken(JSONObject responseObj) {

        boolean isSuccess = false;
        if (responseObj != null)
            isSuccess = responseObj.optBoolean("isSuccess");

        // Only an explicit isSuccess of true sets the flag. A missing response object or a missing
        // field counts as failure and leaves the flag untouched.
        if (isSuccess) { // If Successfully register on Server.
            if (prefs != null)
                prefs.setGcmSend(true);
        }
    }

    /**
     * Common method for Posting Request By Apache HTTP client. It makes request
     * and gets response.It turned to string By convertInputStreamToString.
     **/
    public String POST(String url, String json) {

        InputStream inputStream = null;
        String result = "";
        try {
            // No timeouts are set here, unlike CustomAsyncTask, so the client's defaults apply.
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(url);

            // 2. set JSON string as request body
            StringEntity se = new StringEntity(json);
            httpPost.setEntity(se);

            // 5. set accept to "application/json"
            httpPost.setHeader("Accept", "application/json");

            // 6. set content type
            httpPost.setHeader("Content-type", "application/json");

            // The stored token is sent unchanged as the Authorization header.
            httpPost.setHeader("Authorization", prefs.getAccessToken());

            HttpResponse response = httpclient.execute(httpPost);

            HttpEntity entity = response.getEntity();

            inputStream = entity.getContent();
            // 10. convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            Log.d("InputStream", "" + e.getLocalizedMessage());
        }

        return result;
    }

    private String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        // Lines are joined without newlines, because readLine strips them.
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

}
