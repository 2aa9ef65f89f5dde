/*
 * Describes a badge as Gson reads it: numeric BadgeID and Badge values, a name, position, image
 * URL, text, sequence number and a last-updated string. Its equals method matches badges by id
 * when the argument carries a nonzero id, and otherwise by name. This lets one class compare
 * entries that arrive with only an id or only a name.
 */
package com.eldaria.Karma.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Badge implements Serializable {
    @SerializedName("BadgeID")
    private int badgeId;
    /**
     * Holds the Last_Updated_date value as the raw string received; nothing here parses it.
     */
    @SerializedName("Last_Updated_date")
    private String lastUpdatedData;
    @SerializedName("Badge")
    private int badge;
    /**
     * Gson reads the name from either badge_name or badges_name, and always writes it back as
     * badge_name.
     */
    @SerializedName(alternate = "badges_name", value = "badge_name")
    private String badgeName;
    @SerializedName("badgePosition")
    private int badgePosition;
    @SerializedName("BadgeImageURL")
    private String badgeImageUrl;
    @SerializedName("Badge_text")
    private String badgeText;
    @SerializedName("SequenceNo")
    private String sequenceNo;

    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public String getLastUpdatedData() {
        return lastUpdatedData;
    }

    public void setLastUpdatedData(String lastUpdatedData) {
        this.lastUpdatedData = lastUpdatedData;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public void setBadgeImageUrl(String badgeImageUrl) {
        this.badgeImageUrl = badgeImageUrl;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }


    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so both return false before the cast.
        if(!(obj instanceof Badge))
            return false;
        Badge badge = (Badge) obj;
        // The argument decides the rule. A nonzero id compares ids only, so ids 7 and 7 match even
        // when the names differ. With id 0 and a non-empty name, the names are compared, so an
        // argument with id 0 and name "Leader" matches this badge when its name is "Leader",
        // whatever this badge's own id is.
        if(badge!=null){
            //If type badges is passed then check by id
            if(badge.getBadgeId()!=0){
                return badge.getBadgeId() == badgeId;
            }else if(!TextUtils.isEmpty(badge.getBadgeName())){
                //If type trends is passed then check by string badge name
                return badge.getBadgeName().equals(badgeName);
            }
        }
        // Reached when the argument has id 0 and a null or empty name by TextUtils.isEmpty, so
        // equals returns false for such an argument.
        return false;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }
}
