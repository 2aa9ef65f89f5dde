/*
 * Serializable holder for one recognition. It keeps who it concerns (userid, name, email, icon),
 * what was given (badgeName, event_name, responseID), when (date), and its comment both as a
 * Comment object and as plain text. Java serialization of an instance works only if the Comment it
 * holds is serializable too.
 */
package com.eldaria.Karma.model;

import com.eldaria.Karma.model.response.Comment;

import java.io.Serializable;

/**
 * A recognition as its detail screen shows it.
 */
public class RecognizeProvidedData implements Serializable {

    private String userid;
    private String name;
    /**
     * Kept as a string like the other ids, with no format check.
     */
    private String responseID;
    private String icon;
    private String badgeName;
    private String event_name;
    private String email;
    /**
     * A long, so the date travels as a number rather than as formatted text; it reads 0 when never
     * set.
     */
    private long date;
    /**
     * commentData and comment are set separately, and nothing here keeps them in step.
     */
    private Comment commentData;
    private String comment;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResponseID() {
        return responseID;
    }

    public void setResponseID(String responseID) {
        this.responseID = responseID;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Comment getCommentData() {
        return commentData;
    }

    public void setCommentData(Comment commentData) {
        this.commentData = commentData;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
