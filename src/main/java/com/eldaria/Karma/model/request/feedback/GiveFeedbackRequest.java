/*
 * Request body for giving feedback, holding a feedback_for value, a competency list, an integer
 * feedback type, user, request, id and org ids, an event name, a free-text comment and do_more,
 * do_less and do_Continue remarks. Unlike the other request beans it does not extend
 * BasicUserInfo, so it declares its own userid and orgid fields. Gson maps each annotated field to
 * the key named in its annotation, while comment and id carry no annotation and keep their field
 * names as keys.
 */
package com.eldaria.Karma.model.request.feedback;

import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.Competency;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request bean for give feedback services
 */
public class GiveFeedbackRequest implements Request, Serializable {

    private String comment;
    @SerializedName("feedback_for")
    private String feedback_for;

    @SerializedName("competency_list")
    private ArrayList<Competency> competency_list;
    /**
     * feedback_type is a primitive int, so it is sent as 0 when never set.
     */
    @SerializedName("feedback_type")
    private int feedback_type;
    @SerializedName("userid")
    private String userid;
    /**
     * The key is Requestid with a capital R, matching the field; setRequestid assigns it without
     * this because the parameter is lowercase.
     */
    @SerializedName("Requestid")
    private String Requestid;
    /**
     * id has no annotation, so its JSON key is simply id.
     */
    private String id;
    @SerializedName("orgid")
    private String orgid;
    @SerializedName("event_name")
    private String event_name;
    @SerializedName("do_more")
    private String do_more;
    @SerializedName("do_less")
    private String do_less;
    /**
     * Gson keys are case-sensitive, so do_Continue must be matched with its capital C exactly.
     */
    @SerializedName("do_Continue")
    private String do_Continue;

    public String getDo_Continue() {
        return do_Continue;
    }

    public void setDo_Continue(String do_Continue) {
        this.do_Continue = do_Continue;
    }

    public String getRequestid() {
        return Requestid;
    }

    public void setRequestid(String requestid) {
        Requestid = requestid;
    }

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

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getFeedback_for() {
        return feedback_for;
    }

    public void setFeedback_for(String feedback_for) {
        this.feedback_for = feedback_for;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getDo_more() {
        return do_more;
    }

    public void setDo_more(String do_more) {
        this.do_more = do_more;
    }

    public String getDo_less() {
        return do_less;
    }

    public void setDo_less(String do_less) {
        this.do_less = do_less;
    }

    public ArrayList<Competency> getCompetency_list() {
        return competency_list;
    }

    public void setCompetency_list(ArrayList<Competency> competency_list) {
        this.competency_list = competency_list;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getFeedback_type() {
        return feedback_type;
    }

    public void setFeedback_type(int feedback_type) {
        this.feedback_type = feedback_type;
    }
}
