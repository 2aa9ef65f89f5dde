package com.eldaria.Karma.model.response;

import com.eldaria.Karma.model.request.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The user's rating of the app. rate holds the value picked in the dialog until it is copied to
 * rating for sending.
 */
public class RateUsData extends BasicUserInfo implements Request {

    @SerializedName(value = "rating", alternate = "RATE")
    private int rating;
    @SerializedName(value = "remark", alternate = "REMARK")
    private String remark;
    @SerializedName("comment")
    private String comment;
    private transient int rate;

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getRemark() {
        return remark;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
