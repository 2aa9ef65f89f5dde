/*
 * Gson request naming a notification, an employee, an action id and type, and a request id. The
 * keys use the server's own spellings, such as "notificationid", "action_id" and "Requestid", and
 * must stay exactly as written.
 */
package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Acts on a raised feedback request: a reminder to the employee, or its deletion.
 */
public class EmployeeRequest extends BaseRequest {

    @SerializedName("notificationid")
    private String notificationId;
    @SerializedName("employeeid")
    private String employeeId;
    @SerializedName("action_id")
    private String actionId;
    /**
     * An int, so it is always sent, as 0 when unset; the string fields are left out when null.
     */
    @SerializedName("action_type")
    private int actionType;
    /**
     * The capital R in this key is part of the name the server reads.
     */
    @SerializedName("Requestid")
    private String requestId;

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
