/*
 * Gson request shared by comment reading, comment posting and bookmarking. One bean carries every
 * field, so primitive fields a given call does not use still go out with their defaults (0 or
 * false), while an unset comment is left out.
 */
package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Reads or posts comments on an item, or toggles its bookmark.
 */
public class CommentRequest extends BaseRequest {

    /**
     * The key is spelled "Type" with a capital letter, unlike the others, and must match the
     * server's key exactly.
     */
    @SerializedName("Type")
    private int type;
    /**
     * An int flag rather than a boolean, so it is sent as a number.
     */
    @SerializedName("bookmark")
    private int bookmark;
    /**
     * start and limit choose one page of comments; both are sent as 0 when not set.
     */
    @SerializedName("start")
    private int start;
    @SerializedName("limit")
    private int limit;
    @SerializedName("comment")
    private String comment;
    /**
     * Sent as a JSON boolean, false unless set.
     */
    @SerializedName("feedbackProvided")
    private boolean feedbackProvided;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFeedbackProvided(boolean feedbackProvided) {
        this.feedbackProvided = feedbackProvided;
    }
}
