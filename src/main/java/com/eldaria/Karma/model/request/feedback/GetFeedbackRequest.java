/*
 * Gson request that implements Request directly and so declares its own userid and orgid. It names
 * an event, the people who are asked (feedback_from, a list of FeedbackFrom) and the ids the
 * feedback is for (feedback_for, plain strings).
 */
package com.eldaria.Karma.model.request.feedback;

import com.eldaria.Karma.model.request.Request;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Raises a feedback request: who is asked (feedback_from, with their clusters) and for whom.
 */
public class GetFeedbackRequest implements Request {

    @SerializedName("userid")
    private String userid;
    /**
     * Sent as "id", separately from userid; the two are set independently.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("orgid")
    private String orgid;
    /**
     * The underscore name is both the Java field and its JSON key.
     */
    @SerializedName("event_name")
    private String event_name;
    /**
     * Both lists are kept as passed, not copied; a list left null is left out of the JSON.
     */
    @SerializedName("feedback_from")
    private ArrayList<FeedbackFrom> feedback_from;
    @SerializedName("feedback_for")
    private ArrayList<String> feedback_for;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setFeedback_from(ArrayList<FeedbackFrom> feedback_from) {
        this.feedback_from = feedback_from;
    }

    public void setFeedback_for(ArrayList<String> feedback_for) {
        this.feedback_for = feedback_for;
    }
}
