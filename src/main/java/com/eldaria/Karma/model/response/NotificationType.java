package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One kind of push notification and whether it is on ("True"/"False"). status and name are
 * filled on the client for display and are not sent.
 */
public class NotificationType implements Serializable {

    @SerializedName("type")
    private int type;
    @SerializedName("enable")
    private String enable;
    private transient int status;
    private transient String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
