/*
 * A full-screen dialog fetches the terms-and-privacy text from the server and shows it in a
 * WebView, with or without accept and reject buttons. The constructor's type flag picks the layout
 * and whether the buttons show. If the device is online, onCreate calls hitServer, which shows a
 * loading animation and posts the user and org ids with the access token through CustomAsyncTask.
 * The task reports back through the single-argument onSuccess, which hides the animation and lets
 * parseData fill in the title and HTML or show the server's error. Accept or reject passes the
 * choice and the list given to the constructor to the TermsServiceListener, then dismisses.
 */
package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.TermsAndPrivacy;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.bellaro.interfaces.TermsServiceListener;
import com.bellaro.network.CustomAsyncTask;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsPopup extends Dialog implements
		AsyntaskOnCompleteListener, View.OnClickListener {

	private Context context;

	/**
	 * Receives the accept or reject decision; only onClick calls it.
	 */
	TermsServiceListener listener;
	SharedPrefs prefs;
	TextView textView, title;
	WebView webView;
	ImageView myAnimation;
	AnimationDrawable myAnimationDrawable;
	/**
	 * True for view-only mode, which uses the plain layout and hides the accept and reject
	 * buttons.
	 */
	boolean type;

	/**
	 * Only stored so it can be handed back unchanged to the listener.
	 */
	private List<TermsAndPrivacy> mTermsAndPrivacyList;

	public TermsPopup(Context context, TermsServiceListener listener, boolean type,
					  List<TermsAndPrivacy> mTermsAndPrivacyList) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		// Outside taps cannot close it. Back closes it only in view-only mode (type true), which
		// has no accept and reject buttons; otherwise only those buttons dismiss it.
		setCancelable(!type);
		setCanceledOnTouchOutside(false);

		this.context = context;
		this.listener = listener;
		this.type = type;
		prefs = new SharedPrefs(context);

		this.mTermsAndPrivacyList = mTermsAndPrivacyList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(!type);
		setCanceledOnTouchOutside(false);
		if (type)
			setContentView(R.layout.layout_terms_privacy);
		else
			setContentView(R.layout.layout_terms_privacy_login);

		// Both layouts must contain condition_accept and condition_reject, otherwise findViewById
		// returns null and this line throws.
		findViewById(R.id.condition_accept).setOnClickListener(this);
		findViewById(R.id.condition_reject).setOnClickListener(this);
		webView = findViewById(R.id.codition_content);
		title = findViewById(R.id.header_title);
		myAnimation = findViewById(R.id.anim);
		// The anim ImageView's drawable must be an AnimationDrawable, or this cast throws.
		myAnimationDrawable = (AnimationDrawable) myAnimation.getDrawable();
		// Without the bottom buttons the popup is view-only
		if (type)
			findViewById(R.id.ll_bottom_button).setVisibility(View.GONE);

		if (GlobalMethods.getInstance(context).isNetworkOnline()) {
			hitServer();
		} else {
			// When offline, no request is made and the web view stays empty behind the error
			// popup.
			ShowPopup.popup(context, context.getString(R.string.internet_connection_error_after_login), null).show();
		}
	}

	private void hitServer() {
		findViewById(R.id.ll_popup_animation).setVisibility(View.VISIBLE);
		// The animation is started through post so it runs after the view is attached; an
		// AnimationDrawable started before that may show only its first frame.
		myAnimation.post(new Runnable() {

			@Override
			public void run() {
				myAnimationDrawable.start();
			}
		});
		// The request body has the form {"userid": ..., "orgid": ...}, filled from the stored
		// session values.
		JSONObject termsRequest = new JSONObject();
		try {

			termsRequest.put("userid", prefs.getUserId());
			termsRequest.put("orgid", prefs.getOrgId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The result comes back through this class's AsyntaskOnCompleteListener callbacks because
		// it passes itself as the listener.
		CustomAsyncTask cat = new CustomAsyncTask(context,
				WebServiceUrl.getTermAndConditionURL(),
				termsRequest.toString(), this, false, prefs.getAccessToken());
		cat.execute();
	}

	@Override
	public void onSuccess(String result) {
		// The animation is stopped and hidden before parsing, so it disappears even when the
		// result is empty.
		if (myAnimation != null && myAnimationDrawable != null) {
			myAnimationDrawable.stop();
		}
		findViewById(R.id.ll_popup_animation).setVisibility(View.GONE);
		if (result != null && result.length() > 0) {

			parseData(result);
		}

	}

	/**
	 * Expects {"response": {"isSuccess": true, "data": {"name": ..., "content": ...}}}, or
	 * isSuccess false with "error": {"error_message": ...}. With no "response" object nothing
	 * happens, and any exception is printed and swallowed.
	 */
	private void parseData(String response) {
		try {
			JSONObject resultJson = new JSONObject(response);

			JSONObject responseObject = resultJson.optJSONObject("response");
			if (responseObject != null) {
				if (responseObject.optBoolean("isSuccess")) {
					JSONObject dataObject = responseObject.optJSONObject("data");
					title.setText(dataObject.optString("name"));

					String data = dataObject.optString("content");
					// optString returns "" for a missing key, so empty content leaves the web view
					// as it was.
					if(data != null &&data.length() > 0)
						webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

				} else {
					JSONObject errorObject = responseObject.optJSONObject("error");
					String errorMessage = errorObject.optString("error_message");
					ShowPopup.popup(context, errorMessage, null).show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Left empty; of the listener callbacks, only the single-argument onSuccess does anything
	 * here.
	 */
	@Override
	public void onFailure(String result) {

	}
	@Override
	public void onFailure(String result,int requestCode) {

	}

	@Override
	public void onSuccess(String result,int requestCode) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.condition_accept:
			// Accept passes true and reject passes false; both pass the same constant and the
			// constructor's list, then close the dialog.
			listener.onClick(true, 1,mTermsAndPrivacyList);
			dismiss();
			break;
		case R.id.condition_reject:
			listener.onClick(false, 1, mTermsAndPrivacyList);
			dismiss();
			break;

		default:
			break;
		}
	}
}
