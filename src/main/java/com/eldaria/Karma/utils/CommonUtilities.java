package com.eldaria.Karma.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Holds static push settings and a helper for posting messages to the UI.
 */
public final class CommonUtilities {

    // give your server registration url here
    static final String SERVER_URL = "http://push.example/register/push_register.php";

    // Google project id
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Karma Notes Push Notification";

    public static final String DISPLAY_MESSAGE_ACTION =
            "in.mygov.mobile.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers must register for DISPLAY_MESSAGE_ACTION and read the text under
        // EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
