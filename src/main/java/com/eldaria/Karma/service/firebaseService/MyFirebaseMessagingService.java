/*
 * Shows a system notification for each incoming push data message and chooses which screen opens
 * when it is tapped. onMessageReceived reads the "action_id", "id", "msg" and "type" keys into a
 * NotificationInfo and passes it to setNotification. setNotification maps the numeric type to an
 * activity when the user is logged in, or to LoginActivity otherwise. It attaches either a Bundle
 * or the NotificationInfo itself as extras, then posts the notification with a one-shot
 * PendingIntent.
 */
package com.eldaria.Karma.service.firebaseService;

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
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getName();
    private final static String EXTRA_PUSH_KEY = "data";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the data map is read, so messages with an empty data map are dropped here.
        if (remoteMessage == null
                || remoteMessage.getData().size() <= 0)
            return;

        Map<String, String> messageInfo = remoteMessage.getData();

        if (messageInfo == null
                || messageInfo.size() <= 0)
            return;

        NotificationInfo notificationInfo = new NotificationInfo();

        JSONObject jsonObject = new JSONObject(messageInfo);

        Log.d(TAG, jsonObject.toString());


        notificationInfo.setActionId(jsonObject.optString("action_id"));
        // optInt and optString return 0 and "" for missing keys, so a message without "type" gets
        // type 0 and opens MainActivity.
        notificationInfo.setId(jsonObject.optInt("id"));
        notificationInfo.setMessage(jsonObject.optString("msg"));
        notificationInfo.setType(jsonObject.optInt("type"));

        setNotification(getApplicationContext(), notificationInfo);
    }

    private void setNotification(Context context, NotificationInfo notificationInfo) {
        // The same random value serves as the notification id and as the PendingIntent request
        // code, so each notification usually gets its own entry and its own intent, and later ones
        // do not replace earlier ones.
        int notificationId = new Random().nextInt();
        Class nextActivity = null;
        SharedPrefs sharedPrefs = new SharedPrefs(context);
        if (sharedPrefs.getIsLoggedIn()) {
            // For example, type 5 opens AppreciationActivity, type 6 opens FeedbackDetailActivity,
            // and any type not listed, such as 9, falls back to MainActivity.
            switch (notificationInfo.getType()) {
                case 0:
                    nextActivity = MainActivity.class;
                    break;
                case 1:
                case 5:
                    nextActivity = AppreciationActivity.class;
                    break;
                case 2:
                case 6:
                    nextActivity = FeedbackDetailActivity.class;
                    break;
                case 3:
                case 4:
                case 7:
                    nextActivity = RecognitionDetailsActivity.class;
                    break;
                default:
                    nextActivity = MainActivity.class;
            }
        } else
            nextActivity = LoginActivity.class;



        Intent intent = new Intent(this, nextActivity);
        // This branch checks only the type, so a logged-out user sent type 3 still gets the Bundle
        // extras on the LoginActivity intent.
        if (notificationInfo.getType() == 3
                || notificationInfo.getType() == 4
                || notificationInfo.getType() == 7) {
            Bundle bundle = new Bundle();
            bundle.putString("action_id", notificationInfo.getActionId());
            bundle.putInt("type", notificationInfo.getType());
            // The numeric id is passed as a String in this Bundle, unlike the int kept in
            // NotificationInfo.
            bundle.putString("id", String.valueOf(notificationInfo.getId()));
            bundle.putString("JSON", "");
            intent.putExtra("notification", true);
            intent.putExtra(Const.BUNDLE, bundle);
        } else {
            intent.putExtra("notification_info", notificationInfo);
            intent.putExtra("is_came_from_notification", true);
        }
        // NEW_TASK is needed because the activity starts from outside any activity, and CLEAR_TASK
        // makes the target the only activity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(notificationInfo.getMessage())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
