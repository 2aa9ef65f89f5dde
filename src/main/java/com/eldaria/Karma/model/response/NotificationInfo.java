/*
 * Holds the fields of one received push message: an action id kept as text, a numeric id, the
 * message and an int type. It has no Gson keys. Because it is Serializable, it can be put into an
 * Intent or Bundle as a whole.
 */
package com.eldaria.Karma.model.response;

import java.io.Serializable;

/**
 * The data of a received push message.
 */
public class NotificationInfo implements Serializable {

    private String actionId;
    private int id;
    private String message;
    private int type;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
