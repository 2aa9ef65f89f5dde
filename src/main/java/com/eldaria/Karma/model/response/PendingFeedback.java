/*
 * Models one pending feedback item: BasicUserInfo plus type, status, event, date, comment, the
 * from and for string lists and the feedback clusters, as Gson reads them. Status is held as a raw
 * string, turned into FeedbackStatus on read, and can be set from either form. Lists of these sort
 * by parsed date, newest first.
 */
package com.eldaria.Karma.model.response;

import android.util.Log;

import com.eldaria.Karma.enums.FeedbackStatus;
import com.eldaria.Karma.utils.KarmaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class PendingFeedback extends BasicUserInfo implements Serializable, Comparable<PendingFeedback> {

    @SerializedName("feedback_type")
    private int feedbackType;

    @SerializedName("status")
    private String status;

    @SerializedName("event_name")
    private String eventName;

    /**
     * Kept as the server's text; compareTo parses it with KarmaUtils.getFormattedDate on every
     * comparison.
     */
    private String date;

    private String comment;

    @SerializedName("feedback_from")
    private ArrayList<String> feedbackFrom;

    @SerializedName("feedback_for")
    private ArrayList<String> feedbackFor;

    @SerializedName("feedback_cluster")
    private ArrayList<FeedbackCluster> feedbackClusters;

    public int getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    /**
     * Converts the stored string on each call, so a value given to setStatus(String) passes
     * through FeedbackStatus.getFeedbackStatus here.
     */
    public FeedbackStatus getStatus() {
        return FeedbackStatus.getFeedbackStatus(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Stores the enum's status string, so both setters leave the field in the same string form.
     */
    public void setStatus(FeedbackStatus status) {
        this.status = status.getStatus();
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<String> getFeedbackFrom() {
        return feedbackFrom;
    }

    public void setFeedbackFrom(ArrayList<String> feedbackFrom) {
        this.feedbackFrom = feedbackFrom;
    }

    public ArrayList<String> getFeedbackFor() {
        return feedbackFor;
    }

    public void setFeedbackFor(ArrayList<String> feedbackFor) {
        this.feedbackFor = feedbackFor;
    }

    public ArrayList<FeedbackCluster> getFeedbackClusters() {
        return feedbackClusters;
    }

    public void setFeedbackClusters(ArrayList<FeedbackCluster> feedbackClusters) {
        this.feedbackClusters = feedbackClusters;
    }

    /**
     * Puts later dates first by comparing the other's parsed date to this one's, and logs each
     * result under sort. A parse failure prints the stack trace and returns 0, so the pair counts
     * as equal.
     */
    @Override
    public int compareTo(PendingFeedback other) {
        try {
            int compareTo = KarmaUtils.getFormattedDate(other.getDate()).compareTo(KarmaUtils.getFormattedDate(date));
            Log.i("sort", compareTo+"");
            return compareTo;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }
}
