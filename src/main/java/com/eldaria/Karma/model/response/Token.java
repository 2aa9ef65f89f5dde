/*
 * Holds the login call's OAuth answer as Gson reads it: the access token and its type, an error
 * description when login fails, and two flags about the default password. The same object also
 * carries the user name and password into the login request, and userName is written under its own
 * key.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * OAuth answer of the login call. The same bean carries the user name and password into the
 * login request; the password is never serialized.
 */
public class Token implements Serializable {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("userName")
    private String userName;
    @SerializedName("error_description")
    private String errorDescription;
    @SerializedName("PromptToChangeDefaultPassword")
    private boolean promptToChangeDefaultPassword;
    @SerializedName("DefaultPasswordChanged")
    private boolean defaultPasswordChanged;

    /**
     * Being transient, the password is neither written nor read by Gson and is skipped by Java
     * serialization, so it never appears in this object's JSON.
     */
    private transient String password;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public boolean isPromptToChangeDefaultPassword() {
        return promptToChangeDefaultPassword;
    }

    public boolean isDefaultPasswordChanged() {
        return defaultPasswordChanged;
    }
}
