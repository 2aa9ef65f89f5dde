/*
 * Holds one input box description read from JSON by Gson, whose SerializedName annotations bind
 * the lowercase keys boxplaceholdertitle, boxentrytype and boxheadertitle to the three string
 * fields.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

public class FeedbackInputBoxEntry {
    @SerializedName("boxplaceholdertitle")
    private String boxPlaceholderTitle;
    /**
     * Kept as a raw string; nothing here checks or converts its value.
     */
    @SerializedName("boxentrytype")
    private String boxEntryType;
    @SerializedName("boxheadertitle")
    private String boxHeaderTitle;


    public String getBoxPlaceholderTitle() {
        return boxPlaceholderTitle;
    }

    public void setBoxPlaceholderTitle(String boxPlaceholderTitle) {
        this.boxPlaceholderTitle = boxPlaceholderTitle;
    }

    public String getBoxEntryType() {
        return boxEntryType;
    }

    public void setBoxEntryType(String boxEntryType) {
        this.boxEntryType = boxEntryType;
    }

    public String getBoxHeaderTitle() {
        return boxHeaderTitle;
    }

    public void setBoxHeaderTitle(String boxHeaderTitle) {
        this.boxHeaderTitle = boxHeaderTitle;
    }
}
