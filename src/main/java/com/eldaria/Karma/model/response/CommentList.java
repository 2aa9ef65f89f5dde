package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of comments of a wall or feedback item.
 */
public class CommentList {

    @SerializedName("comments")
    private ArrayList<Comment> comments;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }
}
