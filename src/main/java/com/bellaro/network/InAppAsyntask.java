/*
 * Posts a request body to a given URL with Apache HttpClient on a background thread and passes the
 * raw response text to an AsyntaskOnCompleteListener on the UI thread. When type is true, POST
 * sends form-encoded headers; when false, it sends JSON headers with the access token. Timeouts
 * return Const.timeoutObject, and other errors return an empty string. Unlike CustomAsyncTask,
 * onPostExecute does no authentication-failure check before calling the listener, so an ended
 * session reaches the caller as an ordinary reply.
 */
package com.bellaro.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.bellaro.utility.Const;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class InAppAsyntask extends AsyncTask<String, String, String>{

    private boolean isAuthenticate=true;
    String url;
    Context context;
    String json, access_token="";
    AsyntaskOnCompleteListener listener;
    /**
     * -1 means no id. The third constructor leaves it so, and onPostExecute then calls the
     * one-argument onSuccess.
     */
    int requestid=-1;
    boolean type; // true: form-encoded request without JSON/Authorization headers

    /**
     * 2*60*1000 gives a 120000 ms connect timeout; the read timeout adds 10000 ms for 130000 ms.
     */
    private int connectionTimeOut=2*60*1000,  connectionSocketTimeOut=2*60*1000+10000;

    public InAppAsyntask(Context context, String url, String json,AsyntaskOnCompleteListener listener, int requestid, boolean type, String access_token){
        super();
        this.url=url;
        this.json=json;
        this.listener=listener;
        this.requestid=requestid;
        this.context=context;
        this.type=type;
        this.access_token=access_token;
    }

    public InAppAsyntask(Context context, String url, String json,AsyntaskOnCompleteListener listener, int requestid, boolean type, String access_token,boolean isAuthenticate){
        super();
        this.url=url;
        this.json=json;
        this.listener=listener;
        this.requestid=requestid;
        this.context=context;
        this.type=type;
        this.access_token=access_token;
        this.isAuthenticate=isAuthenticate;
    }

    public InAppAsyntask(Context context, String url, String json,AsyntaskOnCompleteListener listener,  boolean type, String access_token){
        super();
        this.url=url;
        this.json=json;
        this.listener=listener;
        this.context=context;
        this.type=type;
        this.access_token=access_token;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... urls) {
        Log.v("Url",""+url);
        Log.v("JSON",""+json);
        // URL and body come from the constructor; execute arguments are ignored.
        return POST(url, json);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.v("Post Resopnse",""+result);
        // A null listener means the response is only logged. onFailure is never called: errors
        // reach onSuccess as text.
        if(listener!=null){
            if(requestid==-1)
                listener.onSuccess(result);
            else
                listener.onSuccess(result, requestid);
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
            // Fresh params and a fresh client are built on each call, so these timeouts apply to
            // this request only.
            BasicHttpParams httpParameters=new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.

            HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeOut);
            HttpConnectionParams.setSoTimeout(httpParameters, connectionSocketTimeOut);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);


            HttpPost httpPost = new HttpPost(url);

            // 2. set JSON string as request body
            StringEntity se = new StringEntity(json, "UTF-8");
            httpPost.setEntity(se);

            // Form-encoded requests carry no Accept or Authorization header.
            if(type){
                httpPost.setHeader("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
            }
            else{

                // 5. set accept to "application/json"
                httpPost.setHeader("Accept", "application/json");

                // 6. set content type
                httpPost.setHeader("Content-type", "application/json");

                httpPost.setHeader("Authorization", access_token);
            }

            HttpResponse response = httpclient.execute(httpPost);

            HttpEntity entity = response.getEntity();

            inputStream = entity.getContent();
            // 10. convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        }catch (SocketTimeoutException e){
            // A connect or read timeout returns the Const timeout response in place of an empty
            // string.
            return Const.timeoutObject(context);
        }
        catch (ConnectTimeoutException e){
            return Const.timeoutObject(context);
        }
        catch (Exception e) {e.printStackTrace();}
        // Any other exception falls through to here with result still empty.
        return result;
    }

    private String convertInputStreamToString(InputStream inputStream)
            throws IOException{
        // InputStreamReader uses the platform default charset, and readLine strips line breaks, so
        // the lines are concatenated.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String result = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

}
