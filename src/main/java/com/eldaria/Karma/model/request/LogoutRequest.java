/*
 * Gson request that identifies the device to sign out by device_id and device_type.
 * RegisterPushTokenRequest uses the same pair of keys.
 */
package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Signs the user's device out.
 */
public class LogoutRequest extends BaseRequest {

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_type")
    private String deviceType;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
