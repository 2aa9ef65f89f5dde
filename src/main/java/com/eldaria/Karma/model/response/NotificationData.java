/*
 * Wraps one NotificationInfo, which Gson reads from the JSON key data.
 */
package com.eldaria.Karma.model.response;

public class NotificationData {
    private NotificationInfo data;

    public NotificationInfo getData() {
        return data;
    }

    public void setData(NotificationInfo data) {
        this.data = data;
    }

}
