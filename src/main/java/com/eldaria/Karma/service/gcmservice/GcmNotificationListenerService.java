/*
 * Declares a class holding only a log tag and a key string.
 */
package com.eldaria.Karma.service.gcmservice;

public class GcmNotificationListenerService {
    private static final String TAG = GcmNotificationListenerService.class.getName();
    private static final String EXTRA_PUSH_KEY = "data";
}
