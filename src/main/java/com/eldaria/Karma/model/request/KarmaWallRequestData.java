package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for one page of a user's wall; bookMark "Y" gives bookmarked items only, "A" all.
 */
public class KarmaWallRequestData extends BaseRequest {

    @SerializedName("start")
    private int start;
    @SerializedName("limit")
    private int limit;
    @SerializedName("bookmark")
    private String bookMark;
    @SerializedName("wallUserid")
    private String wallUserid;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setBookMark(String bookMark) {
        this.bookMark = bookMark;
    }

    public void setWallUserid(String wallUserid) {
        this.wallUserid = wallUserid;
    }
}
