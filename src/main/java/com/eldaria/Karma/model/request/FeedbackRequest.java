package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for one page of a feedback or recognition list.
 */
public class FeedbackRequest extends BaseRequest {

    @SerializedName("start")
    private int start;
    @SerializedName("limit")
    private int limit;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
