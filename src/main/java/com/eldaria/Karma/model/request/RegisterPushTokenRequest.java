/*
 * Gson request tying a push registration_id to a device_id and device_type. All three are strings,
 * so Gson leaves out any that are left unset.
 */
package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Registers the device's push token for the user.
 */
public class RegisterPushTokenRequest extends BaseRequest {

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_type")
    private String deviceType;
    /**
     * The push token itself, stored as given.
     */
    @SerializedName("registration_id")
    private String registrationId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
