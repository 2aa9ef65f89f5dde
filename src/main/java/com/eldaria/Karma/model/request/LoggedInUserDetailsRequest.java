/*
 * Gson request holding the logged-in user's id and the device's app version, OS version, model,
 * name and type. UserSettingsAsyncTask passes the whole bean to WebService.getUserSettings rather
 * than to the JSON post, so the way it is encoded depends on which call sends it.
 */
package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the user's settings (sent as a form) or details (sent as JSON), with the device's data.
 */
public class LoggedInUserDetailsRequest extends BaseRequest {

    /**
     * The key is spelled "logedInUserId" and has to stay that way for the server to match it.
     */
    @SerializedName("logedInUserId")
    private String logedInUserId;
    @SerializedName("app_version")
    private String appVersion;
    /**
     * An int, unlike the other device fields, so it is sent as a number, and as 0 when unset.
     */
    @SerializedName("os_version")
    private int osVersion;
    @SerializedName("device_model")
    private String deviceModel;
    @SerializedName("device_name")
    private String deviceName;
    /**
     * Kept as free text; nothing here limits its values.
     */
    @SerializedName("device_type")
    private String deviceType;

    public void setLogedInUserId(String logedInUserId) {
        this.logedInUserId = logedInUserId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
