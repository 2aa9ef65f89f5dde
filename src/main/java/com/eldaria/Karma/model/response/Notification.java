/*
 * Carries a device's push settings. Gson fills the device fields and the per-type switches from
 * "list", and the same object is sent back as a Request, with the user fields it inherits from
 * BasicUserInfo. deviceId has only a setter, so it is set for sending but never read here.
 */
package com.eldaria.Karma.model.response;

import com.eldaria.Karma.model.request.Request;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Push notification settings of a device: read from and saved back to the server.
 */
public class Notification extends BasicUserInfo implements Request {

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("list")
    private ArrayList<NotificationType> notificationTypes;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public ArrayList<NotificationType> getNotificationTypes() {
        return notificationTypes;
    }

    public void setNotificationTypes(ArrayList<NotificationType> notificationTypes) {
        this.notificationTypes = notificationTypes;
    }
}
