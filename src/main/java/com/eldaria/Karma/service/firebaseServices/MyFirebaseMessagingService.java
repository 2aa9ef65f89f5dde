/*
 * Turns each push data payload into a system notification that opens a screen chosen by the
 * payload's numeric type. onMessageReceived reads action_id, id, msg and type from the data map
 * into a NotificationInfo and hands it to setNotification. That method picks the target activity
 * from the SharedPrefs login flag and the type, and attaches the payload as extras. It then wraps
 * the intent in a one-shot PendingIntent and posts the notification under a random id.
 */
package com.eldaria.Karma.service.firebaseServices;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.AppreciationActivity;
import com.eldaria.Karma.activity.FeedbackDetailActivity;
import com.eldaria.Karma.activity.LoginActivity;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.RecognitionDetailsActivity;
import com.eldaria.Karma.model.response.NotificationInfo;
import com.eldaria.Karma.utils.ConstantUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * MyFirebaseMessagingService handle push notification.
 */


public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getName();
    private static final String EXTRA_PUSH_KEY = "data";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages whose data map is empty produce no notification.
        if (remoteMessage != null && remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            if (data != null && data.size() > 0) {
                NotificationInfo notificationInfo = new NotificationInfo();
                // The opt getters supply defaults: a missing action_id or msg becomes an empty
                // string, and a missing or non-numeric id or type becomes 0, while a string such
                // as "5" is parsed to 5.
                JSONObject jsonObject = new JSONObject(data);
                Log.d(TAG, jsonObject.toString());
                notificationInfo.setActionId(jsonObject.optString("action_id"));
                notificationInfo.setId(jsonObject.optInt("id"));
                notificationInfo.setMessage(jsonObject.optString("msg"));
                notificationInfo.setType(jsonObject.optInt("type"));
                setNotification(getApplicationContext(), notificationInfo);
            }
        }
    }


    /**
     * Shows the notification; opens the screen for its type when logged in, otherwise the login screen.
     */
    private void setNotification(Context context, NotificationInfo notificationInfo) {
        Random rand = new Random();
        // A fresh random id per push keeps earlier notifications on screen, since notify replaces
        // only an entry posted under the same id.
        int notificationId = rand.nextInt();
        Class<?> activity = null;
        // When logged out, every type opens LoginActivity, though the type-based extras below are
        // still attached.
        boolean isLogged = new SharedPrefs(context).getIsLoggedIn();
        if (isLogged) {
            // Any type outside 1 to 7, including the 0 default, opens MainActivity.
            switch (notificationInfo.getType()) {
                case 1:
                case 5:
                    activity = AppreciationActivity.class;
                    break;
                case 2:
                case 6:
                    activity = FeedbackDetailActivity.class;
                    break;
                case 3:
                case 4:
                case 7:
                    activity = RecognitionDetailsActivity.class;
                    break;
                default:
                    activity = MainActivity.class;
                    break;
            }
        } else {
            activity = LoginActivity.class;
        }
        Intent intent = new Intent(this, activity);
        Bundle bundle = new Bundle();
        // Recognition types 3, 4 and 7 pass separate fields in a bundle under Const.BUNDLE, with
        // the id turned into a string and an empty JSON entry, while every other type passes the
        // whole NotificationInfo. The choice depends on type only, not on login state.
        if (notificationInfo.getType() == 3 || notificationInfo.getType() == 4 || notificationInfo.getType() == 7) {
            bundle.putString("action_id", notificationInfo.getActionId());
            bundle.putInt("type", notificationInfo.getType());
            bundle.putString("id", String.valueOf(notificationInfo.getId()));
            bundle.putString("JSON", "");
            intent.putExtra("notification", true);
            intent.putExtra(Const.BUNDLE, bundle);
        } else {
            intent.putExtra(ConstantUtils.EXTRA_FOR_NOTIFICATION_INFO, notificationInfo);
            intent.putExtra(ConstantUtils.IS_CAME_FROM_NOTIFICATION, true);
        }
        // CLEAR_TASK together with NEW_TASK makes a tap start the chosen screen in a fresh task,
        // removing activities already in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // random notification id doubles as the pending intent request code
        PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        // set sound
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // make the push notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(notificationInfo.getMessage())
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pIntent);
        // Issue the notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }
}
