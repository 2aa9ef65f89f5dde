/*
 * Shows a server-provided HTML page in a full-screen WebView; the caller picks the endpoint
 * through the url argument. onCreate hides the header's next button and wires the back button to
 * dismiss. When the network is online, hitServer shows a loading animation and posts the user and
 * org ids to that url through CustomAsyncTask. onSuccess stops the animation, and parseData puts
 * the page name in the header and the HTML content in the WebView, or shows the server's error
 * message. There are no accept or reject buttons, so nothing is reported back to the caller.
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
import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.bellaro.network.CustomAsyncTask;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class Privacy_Terms_Popup extends Dialog implements AsyntaskOnCompleteListener, View.OnClickListener{

    WebView webView;
    TextView title,textView;
    private Context context;
    SharedPrefs prefs;
    ImageView myAnimation;
    /**
     * Endpoint supplied by the caller; it is posted to as given.
     */
    String url;
    AnimationDrawable myAnimationDrawable;

    public Privacy_Terms_Popup(Context con,String url) {
        super(con, android.R.style.Theme_Black_NoTitleBar);
        this.context = con;
        this.url=url;
        prefs = new SharedPrefs(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_terms_privacy_settings);
        webView=(WebView)findViewById(R.id.codition_content);
        // Only back navigation is offered; the next button is hidden.
        findViewById(R.id.header_next).setVisibility(View.GONE);
        findViewById(R.id.header_back).setOnClickListener(this);
        title = (TextView)findViewById(R.id.header_title);

        myAnimation = (ImageView) findViewById(R.id.anim);
        // The drawable must be an AnimationDrawable for this cast to succeed.
        myAnimationDrawable = (AnimationDrawable) myAnimation.getDrawable();
        if (GlobalMethods.getInstance(context).isNetworkOnline()) {
            hitServer();
        } else
            ShowPopup.popup(context, context.getString(R.string.internet_connection_error_after_login), null).show();
    }

    private void hitServer() {
        findViewById(R.id.ll_popup_animation).setVisibility(View.VISIBLE);
        // Posted so the animation starts once the view is attached rather than inside onCreate.
        myAnimation.post(new Runnable() {
            @Override
            public void run() {
                myAnimationDrawable.start();
            }
        });
        JSONObject json_termsService = new JSONObject();
        try {
            json_termsService.put("userid", prefs.getUserId());
            json_termsService.put("orgid", prefs.getOrgId());
        }catch (JSONException e){
            e.printStackTrace();
        }
        CustomAsyncTask customAsyncTask = new CustomAsyncTask(context,url,json_termsService.toString(), this, false, prefs.getAccessToken());
        customAsyncTask.execute();
    }

    @Override
    public void onSuccess(String data) {
        // The overlay is hidden for any reply; null or empty data leaves the page blank.
        if (myAnimation!=null && myAnimationDrawable !=null)
            myAnimationDrawable.stop();
        findViewById(R.id.ll_popup_animation).setVisibility(View.GONE);
        if (data != null && data.length() > 0) {
            parseData(data);
        }
    }

    private void parseData(String data) {
        try {
            // Reads response.isSuccess, then data.name and data.content, or on failure
            // error.error_message.
            JSONObject jsonObject = new JSONObject(data).optJSONObject("response");
            if (jsonObject != null && jsonObject.optBoolean("isSuccess")) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                title.setText(jsonData.optString("name"));
                String content = jsonData.optString("content");
                if (content!=null && content.length()>0)
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            } else {
                JSONObject jsonError = jsonObject.optJSONObject("error");
                String errorMsg = jsonError.optString("error_message");
                ShowPopup.popup(context, errorMsg, null).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty: only the single-argument onSuccess is used.
     */
    @Override
    public void onSuccess(String responseJsonData, int TASK_CODE) {

    }

    /**
     * Empty, so a failed request leaves the dialog as it is.
     */
    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onFailure(String message, int TASK_CODE) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                dismiss();
                break;
        }
    }
}
