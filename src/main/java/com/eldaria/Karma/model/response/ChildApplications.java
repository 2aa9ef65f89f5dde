/*
 * Holds one child application entry with its name, image URL, Android and iOS identifiers, a
 * description and an IsActive flag, all as Strings. Each field's @SerializedName key is identical
 * to its field name, so the JSON keys keep the capitals and the ChildApplicatonImageUrl spelling
 * exactly. Configuration receives a list of these under ChildApplicationlist.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildApplications implements Serializable {

    @SerializedName("ChildApplicationName")
    private String ChildApplicationName;
    /**
     * The key follows the annotation, not the field, so renaming this field or its accessors
     * leaves the JSON key unchanged, while editing the annotation changes it.
     */
    @SerializedName("ChildApplicatonImageUrl")
    private String ChildApplicatonImageUrl;
    @SerializedName("ChildApplicationAndroidIdentifier")
    private String ChildApplicationAndroidIdentifier;
    @SerializedName("ChildApplicationIOSIdentifier")
    private String ChildApplicationIOSIdentifier;
    @SerializedName("Description")
    private String Description;
    /**
     * IsActive is a String, so its value has to be compared as text rather than used as a boolean.
     */
    @SerializedName("IsActive")
    private String IsActive;

    public String getChildApplicationName() {
        return ChildApplicationName;
    }

    /**
     * The setters assign the capitalized fields without this, because their parameters begin with
     * a lowercase letter.
     */
    public void setChildApplicationName(String childApplicationName) {
        ChildApplicationName = childApplicationName;
    }

    public String getChildApplicatonImageUrl() {
        return ChildApplicatonImageUrl;
    }

    public void setChildApplicatonImageUrl(String childApplicatonImageUrl) {
        ChildApplicatonImageUrl = childApplicatonImageUrl;
    }

    public String getChildApplicationAndroidIdentifier() {
        return ChildApplicationAndroidIdentifier;
    }

    public void setChildApplicationAndroidIdentifier(String childApplicationAndroidIdentifier) {
        ChildApplicationAndroidIdentifier = childApplicationAndroidIdentifier;
    }

    public String getChildApplicationIOSIdentifier() {
        return ChildApplicationIOSIdentifier;
    }

    public void setChildApplicationIOSIdentifier(String childApplicationIOSIdentifier) {
        ChildApplicationIOSIdentifier = childApplicationIOSIdentifier;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }
}
