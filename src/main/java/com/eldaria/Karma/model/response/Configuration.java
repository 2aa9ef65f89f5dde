/*
 * Adds to the inherited BasicUserInfo fields a set of lists: Config entries, app details, terms
 * and privacy items, two FeedbackInputBoxEntry lists read from FeedbackBoxSetting and
 * OpenFeedbackBoxSetting, and child applications. It also holds a client logo image string and an
 * integer range. Gson fills each list from the key in its annotation, and a key absent from the
 * JSON leaves that list null.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configuration extends BasicUserInfo{

    @SerializedName("Configlist")
    private List<Config> configs;
    @SerializedName("InAppDetails")
    private List<AppDetail> appDetail;
    @SerializedName("TermPrivacylist")
    private List<TermsAndPrivacy> termsAndPrivacies;
    /**
     * Both box-setting lists share the FeedbackInputBoxEntry type and differ only in the JSON key
     * they come from.
     */
    @SerializedName("FeedbackBoxSetting")
    private List<FeedbackInputBoxEntry> feedbackBoxSettings;
    @SerializedName("OpenFeedbackBoxSetting")
    private List<FeedbackInputBoxEntry> openFeedbackBoxSettings;
    @SerializedName("ChildApplicationlist")
    private List<ChildApplications> childApplicationsList;
    /**
     * clientLogoImage has a getter but no setter here; it gets its value from the ClientLogoImage
     * key during parsing.
     */
    @SerializedName("ClientLogoImage")
    private String clientLogoImage;
    /**
     * range has no annotation, so its key is range, and it stays 0 when that key is absent.
     */
    private int range;

    public List<Config> getConfigs() {
        return configs;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }

    public List<AppDetail> getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(List<AppDetail> appDetail) {
        this.appDetail = appDetail;
    }

    public List<TermsAndPrivacy> getTermsAndPrivacies() {
        return termsAndPrivacies;
    }

    public void setTermsAndPrivacies(List<TermsAndPrivacy> termsAndPrivacies) {
        this.termsAndPrivacies = termsAndPrivacies;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public List<FeedbackInputBoxEntry> getFeedbackBoxSettings() {
        return feedbackBoxSettings;
    }

    public void setFeedbackBoxSettings(List<FeedbackInputBoxEntry> feedbackBoxSettings) {
        this.feedbackBoxSettings = feedbackBoxSettings;
    }

    public List<FeedbackInputBoxEntry> getOpenFeedbackBoxSettings() {
        return openFeedbackBoxSettings;
    }

    public void setOpenFeedbackBoxSettings(List<FeedbackInputBoxEntry> openFeedbackBoxSettings) {
        this.openFeedbackBoxSettings = openFeedbackBoxSettings;
    }

    /**
     * Maps a null logo to the empty string so callers can use the result without a null check; a
     * non-null value is returned unchanged.
     */
    public String getClientLogoImage() {
        return clientLogoImage == null ? "" : clientLogoImage;
    }

    public List<ChildApplications> getChildApplicationsList() {
        return childApplicationsList;
    }

    public void setChildApplicationsList(List<ChildApplications> childApplicationsList) {
        this.childApplicationsList = childApplicationsList;
    }
}
