/*
 * Gson request for broadcast messages. Each SerializedName key is the JSON field name the server
 * receives, so a Java field can be renamed safely but a key cannot be changed.
 */
package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Sends a broadcast message, or asks for the past ones.
 */
public class BroadcastMessageRequest extends BaseRequest {

    @SerializedName("message")
    private String message;
    /**
     * Has a setter only; if it is left unset Gson leaves this key out, since by default it skips
     * null fields.
     */
    @SerializedName("loggedInUserId")
    private String loggedInUserId;
    @SerializedName("senderName")
    private String senderName;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLoggedInUserId(String loggedInUserId) {
        this.loggedInUserId = loggedInUserId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
