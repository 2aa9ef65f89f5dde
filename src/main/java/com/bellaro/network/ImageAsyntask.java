/*
 * Fetches one user's image from the GET_USER_IMAGE endpoint, returned as a Base64 string inside a
 * JSON reply. On the UI thread it decodes the string, shows the bitmap in the given ImageView,
 * hides the given layout and stores the bitmap in the shared memory cache under the image id. The
 * request body and access token come ready-made from the caller. POST returns the raw body, or an
 * empty string on any error.
 */
package com.bellaro.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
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
 * This is Asyntask for downloading a user image. The server returns the image as Base64 in JSON.
 * The decoded bitmap is set onto the ImageView and added to the memory cache.
 *
 */
public class ImageAsyntask extends AsyncTask<String, String, String> {

	String json,  access_token;
	Context context;
	AsyntaskOnCompleteListener listener;
	int default_image = 0;
	ImageView imageView;
	SharedPrefs prefs;
	LinearLayout layout;
	String imgid;

	public ImageAsyntask(String json,  String access_token,
			ImageView imageView, LinearLayout layout, String imgid) {
		super();
		this.json = json;
		this.access_token = access_token;
		this.imageView = imageView;
		this.layout = layout;
		this.imgid = imgid;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... urls) {

		Log.d("Image JSON", "" + json);
		// The endpoint is fixed; any execute arguments are ignored.
		return POST(Const.GET_USER_IMAGE, json);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			// POST never returns null, so an empty or non-JSON result fails in the JSONObject
			// constructor and is swallowed by the catch below.
			if (result != null) {
				Log.d("Image Response", imgid + result);
				JSONObject obj = new JSONObject(result);
				JSONObject responseObject = obj.optJSONObject("response");
				if (responseObject != null && responseObject.optBoolean("isSuccess")) {
					JSONObject dataObj = responseObject.optJSONObject("data");
					String userimage = dataObj.optString("userimage");
					// A value of five characters or fewer is treated as no image, and the view is
					// left unchanged.
					if (userimage != null && userimage.length() > 5) {
						Bitmap bitmap = GlobalMethods.getInstance(context).getBitmapFromBase64(userimage);
						// A failed decode yields null, leaving the layout visible and the view
						// untouched.
						if (bitmap != null) {
							if (layout != null)
								layout.setVisibility(View.GONE);
							// Null views are skipped, but the bitmap is still cached under imgid,
							// the same id sent as employeeid.
							if (imageView != null)
								imageView.setImageBitmap(bitmap);
							// Add to memory cache
							GlobalMethods.getInstance(null)
									.addBitmapToMemoryCache(imgid, bitmap);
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
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(url);

			// 2. set JSON string as request body
			StringEntity se = new StringEntity(json);
			// The body uses StringEntity's default charset, since no charset is passed here.
			httpPost.setEntity(se);

			// 5. set accept to "application/json"
			httpPost.setHeader("Accept", "application/json");

			// 6. set content type
			httpPost.setHeader("Content-type", "application/json");

			// The token is sent as the Authorization value exactly as given, with nothing
			// prefixed.
			httpPost.setHeader("Authorization", access_token);

			HttpResponse response = httpclient.execute(httpPost);

			HttpEntity entity = response.getEntity();

			inputStream = entity.getContent();
			// 10. convert inputstream to string
			if (inputStream != null)
				result = convertInputStreamToString(inputStream);
			else
				result = "Did not work!";

		} catch (Exception e) {
			// Any failure, timeouts included, is only logged, and the empty result is returned.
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
		// readLine strips line breaks, so the lines of the reply are joined into one string.
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	private String getJson(String imageid) {
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("userid", prefs.getUserEmail());
			jsonobj.put("orgid", prefs.getOrgId());
			jsonobj.put("employeeid", imageid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonobj.toString();
	}

}
