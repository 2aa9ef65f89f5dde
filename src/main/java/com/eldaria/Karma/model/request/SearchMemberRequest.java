/*
 * Gson request carrying search text and a page window. The key "SearchText" is capitalised and
 * must stay so.
 */
package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Searches the organisation's members by text.
 */
public class SearchMemberRequest extends BaseRequest {

    @SerializedName("SearchText")
    private String searchText;
    /**
     * start and limit are primitive ints, so both are sent as 0 when not set.
     */
    @SerializedName("start")
    private int start;
    @SerializedName("limit")
    private int limit;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
