package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One point of a trend: the month ("MMM"), the score percent and the feedback count behind it.
 */
public class GraphData implements Serializable {

    @SerializedName("time")
    private String time;
    @SerializedName("percent")
    private float percent;
    @SerializedName("totalfeedbackCount")
    private int totalfeedbackCount;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getTotalfeedbackCount() {
        return totalfeedbackCount;
    }
}
