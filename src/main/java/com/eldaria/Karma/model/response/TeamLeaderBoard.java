/*
 * Holds two team leaderboards, the MyLeaderBoard lines under feedback_provided and those under
 * feedback_received. Each list can be sorted with MyLeaderBoard's compareTo to rank by count,
 * highest first.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeamLeaderBoard {

    @SerializedName("feedback_provided")
    private ArrayList<MyLeaderBoard> feedbackProvide;

    @SerializedName("feedback_received")
    private ArrayList<MyLeaderBoard> feedbackReceived;

    public ArrayList<MyLeaderBoard> getFeedbackProvide() {
        return feedbackProvide;
    }

    public void setFeedbackProvide(ArrayList<MyLeaderBoard> feedbackProvide) {
        this.feedbackProvide = feedbackProvide;
    }

    public ArrayList<MyLeaderBoard> getFeedbackReceived() {
        return feedbackReceived;
    }

    public void setFeedbackReceived(ArrayList<MyLeaderBoard> feedbackReceived) {
        this.feedbackReceived = feedbackReceived;
    }
}
