package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Marks a received feedback with a status ("RR" = read).
 */
public class ReadUnreadFeedbackRequest extends BaseRequest {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
