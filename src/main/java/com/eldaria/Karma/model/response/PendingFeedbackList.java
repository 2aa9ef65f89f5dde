/*
 * Holds the pending feedback items. The SerializedName maps the JSON key list onto the
 * pendingFeedbacks field, so the Java name can differ from the key.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PendingFeedbackList implements Serializable {

    @SerializedName("list")
    private ArrayList<PendingFeedback> pendingFeedbacks;


    public ArrayList<PendingFeedback> getPendingFeedbacks() {
        return pendingFeedbacks;
    }

    public void setPendingFeedbacks(ArrayList<PendingFeedback> pendingFeedbacks) {
        this.pendingFeedbacks = pendingFeedbacks;
    }
}
