/*
 * Posts a request body to a given URL on a background thread with Apache HttpClient and passes the
 * raw response text to an AsyntaskOnCompleteListener on the UI thread. doInBackground calls POST,
 * which sets form-encoded headers or JSON headers with the access token according to type. POST
 * returns the body, a timeout response from Const, or an empty string on other errors. For JSON
 * requests onPostExecute first checks the reply for an authentication failure, which restarts at
 * LoginActivity, and then calls the listener.
 */
package com.bellaro.network;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.eldaria.Karma.activity.LoginActivity;
import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.ShowPopup;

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
import org.json.JSONObject;

/**
 * Handles different server requests.
 * This uses Apache http client for the request.
 */
public class CustomAsyncTask extends AsyncTask<String, String, String> {

	String url;
	Context context;
	String json, access_token = "";
	AsyntaskOnCompleteListener listener;
	/**
	 * -1 means no id. The second constructor leaves it so, and onPostExecute then calls the
	 * one-argument onSuccess.
	 */
	int requestid = -1;
	boolean type; // true: form-encoded request without JSON/Authorization headers

	/**
	 * Connect timeout is 120000 ms; the read timeout is 130000 ms, ten seconds longer.
	 */
	private int connectionTimeOut = 120000, connectionSocketTimeOut = 120000 + 10000;

	public CustomAsyncTask(Context context, String url, String json, AsyntaskOnCompleteListener listener,
						   int requestid, boolean type, String access_token) {
		super();
		this.url = url;
		this.json = json;
		this.listener = listener;
		this.requestid = requestid;
		this.context = context;
		this.type = type;
		this.access_token = access_token;
	}

	public CustomAsyncTask(Context context, String url, String json, AsyntaskOnCompleteListener listener,
						   boolean type, String access_token) {
		super();
		this.url = url;
		this.json = json;
		this.listener = listener;
		this.context = context;
		this.type = type;
		this.access_token = access_token;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected String doInBackground(String... urls) {
		// The execute arguments are ignored; URL and body come from the constructor.
		Log.v("Url", "" + url);
		Log.v("JSON", "" + json);
		return POST(url, json);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.v("Post Resopnse", "" + result);
		// Only JSON requests are checked for an ended session; form-encoded replies go straight to
		// the listener.
		if (!type)
			failAuthentication(result);
		// onFailure is never called here: timeouts and errors arrive through onSuccess as the
		// timeout response or an empty string. A null listener means the result is only logged.
		if (listener != null) {
			if (requestid == -1)
				listener.onSuccess(result);
			else
				listener.onSuccess(result, requestid);
		}
	}

	/*
	* This method is work on authentication failure.
	* If authentication failed it shows the message and navigates to the login screen.
	* */
	private void failAuthentication(String result) {
		JSONObject object = null, responseObj = null;
		try {
			// An empty or non-JSON result throws here and is swallowed by the catch below, so no
			// logout happens.
			object = new JSONObject(result);
			responseObj = object.optJSONObject("response");
			// Only a reply lacking a response object, or with isSuccess not true, is examined
			// further.
			if (responseObj == null || !responseObj.optBoolean("isSuccess")) {
				if (responseObj != null) {
					JSONObject errorObj = responseObj
							.optJSONObject("error");

					if (errorObj != null) {
						String message = errorObj
								.optString("error_message");
						// Matching is by substring, so any error_message containing Authentication
						// failed triggers the logout.
						if (message != null
								&& message.contains("Authentication failed")) {
							ShowPopup.showToast(context, message);
							Intent intent = new Intent(context,
									LoginActivity.class);
							// CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot
							// return to screens behind the login. NEW_TASK also lets a
							// non-Activity context start it.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			// The default value is zero, that means the timeout is not used.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					connectionTimeOut);
			HttpConnectionParams.setSoTimeout(httpParameters,
					connectionSocketTimeOut);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(url);
			// 2. set JSON string as request body
			StringEntity se = new StringEntity(json, "UTF-8");
			httpPost.setEntity(se);

			// Form-encoded requests send no Authorization header, so access_token is used only for
			// JSON requests.
			if (type) {
				httpPost.setHeader("Content-type",
						"application/x-www-form-urlencoded;charset=utf-8");
			} else {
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

		} catch (SocketTimeoutException e) {
			// Connect or read timeouts return the prepared response from Const in place of an
			// empty string.
			return Const.timeoutObject(context);
		} catch (ConnectTimeoutException e) {
			return Const.timeoutObject(context);
		} catch (Exception e) {
			// Other failures leave result empty, so the caller receives an empty string.
			e.printStackTrace();
		}

		return result;

	}

	private String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String result = "";
		String line = "";
		// readLine drops line breaks, so a multi-line body comes back as one joined line.
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

}
