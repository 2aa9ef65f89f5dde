/*
 * Shows every notification type as a row with its own on/off switch, plus a master switch, and
 * uploads the edited list. The constructor keeps the given Notification, and initViews hands its
 * types to the adapter and sets the master switch from them. A row click flips one type and then
 * re-derives the master switch. A master click forces every type to the same value. Submit copies
 * the adapter's types back onto the Notification and sends it with KarmaAsyncTask, and
 * onAsyncTaskFinished reports the result in a popup. On is status 1 with enable "True", off is
 * status 0 with "False", and each toggle here sets both fields together.
 */
package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.NotificationSettingsAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Notification;
import com.eldaria.Karma.model.response.NotificationType;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;

public class NotificationSettings_Dialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener,
        BaseAsyncTask.OnAsyncTaskFinishedListener{

    private Context mContext;
    private SharedPrefs prefs;
    private NotificationSettingsAdapter mAdapter;
    private Notification mNotification;
    /**
     * The two images of the master switch; exactly one is visible, and onClick reads which one to
     * know the current master state.
     */
    private  ImageView imageView_on, imageView_off;

    public NotificationSettings_Dialog(Context context, Notification notification_setting) {
        // Full-screen theme without a title bar; onCreate then replaces the window background with
        // the popup drawable.
        super(context, android.R.style.Theme_Black_NoTitleBar);

        mContext = context;
        mNotification =notification_setting;
        prefs = new SharedPrefs(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(Const.getDrawable(mContext, R.drawable.popup_bg));

        setContentView(R.layout.notification_dialog);
        initViews();
    }

    private void initViews() {
        ListView listView = (ListView) findViewById(R.id.settings_list);
        findViewById(R.id.notification_submit).setOnClickListener(this);
        findViewById(R.id.notification_cancel).setOnClickListener(this);
        imageView_on = (ImageView) findViewById(R.id.settings_all_img_on);
        imageView_off = (ImageView) findViewById(R.id.settings_all_img_off);
        findViewById(R.id.settings_rl).setOnClickListener(this);
        // With a null notification the list gets no adapter and no rows, so onItemClick can never
        // fire and mAdapter stays null.
        if (mNotification != null) {
            ArrayList<NotificationType> notificationTypes =mNotification.getNotificationTypes();
            // Must run after both master images are looked up above, because it sets their
            // visibility.
            setAllOnOff(notificationTypes);

            mAdapter = new NotificationSettingsAdapter(mContext, notificationTypes);
            listView.setAdapter(mAdapter);
        }
        listView.setOnItemClickListener(this);
    }

    /**
     * The "all" switch shows on only when every notification type is on.
     */
    private void setAllOnOff(ArrayList<NotificationType> notificationTypes) {
        // Any status other than 1 counts as off: statuses [1, 1, 0] show the off image, while an
        // empty list never sets the flag and shows the master switch as on.
        boolean isAny_off=false;
        for (NotificationType notificationType : notificationTypes) {
            if (notificationType.getStatus() != 1) {
                isAny_off = true;
                break;
            }
        }
        if (isAny_off) {
            imageView_on.setVisibility(View.GONE);
            imageView_off.setVisibility(View.VISIBLE);
        }else {
            imageView_on.setVisibility(View.VISIBLE);
            imageView_off.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_rl:
                // With a null notification there is no adapter and nothing to toggle.
                if (mAdapter == null)
                    break;
                // The visible image is the master state, so on switches everything off and off
                // switches everything on.
                if (imageView_on.getVisibility()==View.VISIBLE) {
                    imageView_on.setVisibility(View.GONE);
                    imageView_off.setVisibility(View.VISIBLE);
                    for (NotificationType notificationType : mAdapter.getNotificationTypes()) {
                        notificationType.setStatus(0);
                        notificationType.setEnable("False");
                    }
                }else {
                    imageView_on.setVisibility(View.VISIBLE);
                    imageView_off.setVisibility(View.GONE);
                    for (NotificationType notificationType : mAdapter.getNotificationTypes()) {
                        notificationType.setStatus(1);
                        notificationType.setEnable("True");
                    }
                }
                // The types were changed in the data, not through row views, so the list must
                // redraw every row to show them.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.notification_submit:
                // With a null notification there is nothing to upload.
                if (mNotification != null)
                    saveNotificationSettings();
                break;
            case R.id.notification_cancel:
                dismiss();
                break;
        }
    }

    /**
     * upload notification settings
     */

    private void saveNotificationSettings() {
        // Writes the toggled list back into mNotification so that the uploaded request carries the
        // user's choices.
        mNotification.setNotificationTypes(mAdapter.getNotificationTypes());
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(mContext, false, WebServiceUrl.saveNotificationSettingsUrl(),
                prefs.getAccessToken(), mNotification);
        // The listener is attached before execute so the result reaches onAsyncTaskFinished.
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    /**
     * USER SELECTS NOTIFICATION SETTINGS
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NotificationType mNotificationType =(NotificationType) mAdapter.getItem(position);
        // Unlike the master switch, a row click updates the clicked row's own images directly
        // instead of redrawing the list.
        ImageView imageView_on = (ImageView) view.findViewById(R.id.settings_inflate_img_on);
        ImageView imageView_off = (ImageView) view.findViewById(R.id.settings_inflate_img_off);
        // Any status other than 1 is treated as off, so it always becomes 1 here.
        if (mNotificationType.getStatus()!=1) {
            imageView_on.setVisibility(View.VISIBLE);
            imageView_off.setVisibility(View.GONE);
            mNotificationType.setStatus(1);
            mNotificationType.setEnable("True");
        }else {
            imageView_on.setVisibility(View.GONE);
            imageView_off.setVisibility(View.VISIBLE);
            mNotificationType.setStatus(0);
            mNotificationType.setEnable("False");
        }
        // Re-derives the master switch after each row change; turning on the last off type, for
        // example, leaves every status at 1 and shows the master as on.
        setAllOnOff(mAdapter.getNotificationTypes());
    }

    @Override
    public void onAsyncTaskFinished(String url, Request requestObject,
                                    BaseResponse baseResponse) {
        // A null response shows the parsing error popup and leaves the dialog open.
        if (baseResponse==null)
            ShowPopup.popup(mContext, getContext().getString(R.string.parsing_error), null).show();
        else if (url.equals(WebServiceUrl.saveNotificationSettingsUrl())) {
            // Only success dismisses; on failure the server's error message is shown and the user
            // can edit and submit again.
            if (baseResponse.getResponse().isSuccess()) {
                ShowPopup.popup(mContext, getContext().getString(R.string.notification_settings_changed_successfully), null).show();
                dismiss();
            }else {
                ShowPopup.popup(mContext,baseResponse.getResponse().getError().getError_message(), null).show();
            }
        }
    }
}
