/*
 * Adds a notification id, an integer action type and an action id to the inherited BasicUserInfo
 * fields; Gson maps each one to the JSON key named in its annotation.
 */
package com.eldaria.Karma.model.request;

import com.eldaria.Karma.model.response.BasicUserInfo;
import com.google.gson.annotations.SerializedName;

public class NotificationRequest extends BasicUserInfo implements Request{

    @SerializedName("notificationid")
    private String notificationId;
    /**
     * actionType is a primitive int, so a request built without setActionType sends 0.
     */
    @SerializedName("action_type")
    private int actionType;
    @SerializedName("action_id")
    private String actionId;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
