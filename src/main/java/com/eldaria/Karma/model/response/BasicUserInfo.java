/*
 * Serializable Gson bean for the user fields that many payloads share: user and organisation ids,
 * name, email, image url and a response id. Every field is a string and is null when its key is
 * absent.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common user attributes shared by most request and response beans.
 */
public class BasicUserInfo implements Serializable {

    @SerializedName("userid")
    private String userId;
    /**
     * orgid and OrganizationID are separate keys mapped to separate fields; Gson fills whichever
     * one the JSON carries, so either getter may return null.
     */
    @SerializedName("orgid")
    private String orgId;
    @SerializedName("OrganizationID")
    private String organizationId;
    @SerializedName("name")
    private String name;
    /**
     * The alternate lets Gson read "Email" as well as "email"; when writing, Gson always uses
     * "email".
     */
    @SerializedName(value = "email", alternate = "Email")
    private String email;
    /**
     * The key is spelled "userimageURL" and must stay exactly so.
     */
    @SerializedName("userimageURL")
    private String userImageUrl;
    /**
     * The key is capitalised as "ResponseID".
     */
    @SerializedName("ResponseID")
    private String responseId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }
}
