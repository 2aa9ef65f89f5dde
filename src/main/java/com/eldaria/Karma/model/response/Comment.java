package com.eldaria.Karma.model.response;

import com.eldaria.Karma.utils.KarmaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;

/**
 * A comment on a wall or feedback item. Natural order puts the oldest date first.
 */
public class Comment extends BasicUserInfo implements Serializable, Comparable<Comment> {

    @SerializedName("comment")
    private String comment;
    @SerializedName("date")
    private String date;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Compares by date ("yyyy-MM-dd'T'HH:mm:ss", GMT); a date that fails to parse compares as
     * equal.
     */
    @Override
    public int compareTo(Comment other) {
        try {
            return KarmaUtils.getFormattedDate(date).compareTo(KarmaUtils.getFormattedDate(other.getDate()));
        } catch (ParseException e) {
            return 0;
        }
    }
}
