/*
 * Serializable Gson bean for one broadcast: the sender's name, the message text and the date. Each
 * is a string under the key of the same name.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A broadcast message sent to the team.
 */
public class Broadcast implements Serializable {

    @SerializedName("senderName")
    private String senderName;
    @SerializedName("message")
    private String message;
    /**
     * The date stays as the server's text; nothing here parses it, so sorting or formatting has to
     * parse it first.
     */
    @SerializedName("date")
    private String date;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
