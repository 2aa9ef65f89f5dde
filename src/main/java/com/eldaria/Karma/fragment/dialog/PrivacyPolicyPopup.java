/*
 * Fetches a policy document from the server and shows it in a WebView, either read-only or with
 * accept and reject buttons. The type flag picks the layout and hides the button bar in view-only
 * mode. When the network is online, hitServer shows a loading animation and posts the user and org
 * ids through CustomAsyncTask. onSuccess stops the animation, and parseData puts the document name
 * in the header and its HTML in the WebView, or shows the server's error message. Accept or reject
 * reports the choice, together with the list given to the constructor, to TermsServiceListener and
 * then dismisses.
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

public class PrivacyPolicyPopup extends Dialog implements AsyntaskOnCompleteListener, View.OnClickListener{

    WebView webView;
    TextView title,textView;
    private Context context;
    SharedPrefs prefs;
    ImageView myAnimation;
    private List<TermsAndPrivacy> mTermsAndPrivacyList;
    AnimationDrawable myAnimationDrawable;
    Dialog dialog;
    TermsServiceListener listener;
    /**
     * True means view-only: the plain layout is used and the accept/reject bar is hidden.
     */
    boolean type;

    public PrivacyPolicyPopup(Context con,TermsServiceListener listen,boolean flag,List<TermsAndPrivacy> termsAndPrivacyList) {
        super(con, android.R.style.Theme_Black_NoTitleBar);
        this.context = con;
        this.listener=listen;
        this.type=flag;
        prefs = new SharedPrefs(context);
        mTermsAndPrivacyList=termsAndPrivacyList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not close this dialog. Back closes it only in view-only mode (type
        // true), which has no accept and reject buttons; otherwise only onClick dismisses it.
        setCancelable(!type);
        setCanceledOnTouchOutside(false);
        if (type)
        setContentView(R.layout.layout_terms_privacy);
        else
        setContentView(R.layout.layout_terms_privacy_login);
        // Both layouts are expected to hold these buttons; in view-only mode their bar is hidden
        // further down.
        findViewById(R.id.condition_accept).setOnClickListener(this);
        findViewById(R.id.condition_reject).setOnClickListener(this);
        webView=(WebView)findViewById(R.id.codition_content);
        title = (TextView)findViewById(R.id.header_title);

        myAnimation = (ImageView) findViewById(R.id.anim);
        // The ImageView's drawable must be an AnimationDrawable, or this cast throws.
        myAnimationDrawable = (AnimationDrawable) myAnimation.getDrawable();
        if (type)
        findViewById(R.id.ll_bottom_button).setVisibility(View.GONE);

        if (GlobalMethods.getInstance(context).isNetworkOnline()) {
            hitServer();
        } else
            ShowPopup.popup(context, context.getString(R.string.internet_connection_error_after_login), null).show();
    }

    private void hitServer() {
        findViewById(R.id.ll_popup_animation).setVisibility(View.VISIBLE);
        // The start is posted to the view's queue so it runs after the view is attached, not
        // inside onCreate.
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
        CustomAsyncTask customAsyncTask = new CustomAsyncTask(context,WebServiceUrl.getPrivacyContentURL(),json_termsService.toString(), this, false, prefs.getAccessToken());
        customAsyncTask.execute();
    }

    @Override
    public void onSuccess(String data) {
        // The overlay is stopped and hidden for any reply; null or empty data then leaves the
        // WebView blank with no message.
        if (myAnimation!=null && myAnimationDrawable !=null)
            myAnimationDrawable.stop();
        findViewById(R.id.ll_popup_animation).setVisibility(View.GONE);
        if (data != null && data.length() > 0) {
            parseData(data);
        }
    }

    private void parseData(String data) {
        try {
            // Expected shape: {"response": {"isSuccess": true, "data": {"name", "content"}}}, or
            // on failure {"response": {"error": {"error_message"}}}.
            JSONObject jsonObject = new JSONObject(data).optJSONObject("response");
            if (jsonObject != null && jsonObject.optBoolean("isSuccess")) {
                JSONObject jsonData = jsonObject.optJSONObject("data");
                title.setText(jsonData.optString("name"));
                String content = jsonData.optString("content");
                // Rendered as UTF-8 HTML with no base URL; empty content leaves the WebView
                // unchanged.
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
     * Empty: this dialog only uses the single-argument onSuccess.
     */
    @Override
    public void onSuccess(String responseJsonData, int TASK_CODE) {

    }

    /**
     * Empty, so a failed request changes nothing in the dialog.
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
            case R.id.condition_accept:
                // True means accepted; the list from the constructor is passed back unchanged.
                listener.onClick(true, 0, mTermsAndPrivacyList);
                dismiss();
                break;
            case R.id.condition_reject:
                listener.onClick(false, 0, mTermsAndPrivacyList);
                dismiss();
                break;
        }
    }
}
