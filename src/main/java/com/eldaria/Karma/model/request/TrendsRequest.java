package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a user's competency trends for one rater group ("A", "S", "P" or "O").
 */
public class TrendsRequest extends BaseRequest {

    @SerializedName("filterType")
    private String filterType;
    @SerializedName("loggedInUserID")
    private String loggedInUserID;

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setLoggedInUserID(String loggedInUserID) {
        this.loggedInUserID = loggedInUserID;
    }
}
