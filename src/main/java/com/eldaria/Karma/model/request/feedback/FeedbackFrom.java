/*
 * Names one feedback source by id, with an integer feedback type and a list of FeedbackCluster
 * entries; Gson reads and writes the three fields under the snake_case keys given in their
 * annotations.
 */
package com.eldaria.Karma.model.request.feedback;

import com.eldaria.Karma.model.response.FeedbackCluster;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackFrom implements Serializable {

    @SerializedName("feedback_fromid")
    private String feedbackFromId;
    /**
     * feedbackType is a primitive int, so a missing feedback_type key leaves it at 0 after
     * parsing.
     */
    @SerializedName("feedback_type")
    private int feedbackType;
    /**
     * The setter stores the caller's list itself, so changes to that list later are visible here.
     */
    @SerializedName("feedback_cluster")
    private ArrayList<FeedbackCluster> feedbackCluster;

    public int getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getFeedbackFromId() {
        return feedbackFromId;
    }

    public void setFeedbackFromId(String feedbackFromId) {
        this.feedbackFromId = feedbackFromId;
    }

    public ArrayList<FeedbackCluster> getFeedbackCluster() {
        return feedbackCluster;
    }

    public void setFeedbackCluster(ArrayList<FeedbackCluster> feedbackCluster) {
        this.feedbackCluster = feedbackCluster;
    }
}
