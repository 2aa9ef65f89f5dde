/*
 * Gson request carrying the old password, the new one and its confirmation under the keys shown,
 * with setters only.
 */
package com.eldaria.Karma.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Changes the user's password.
 */
public class ChangePasswordRequest extends BaseRequest {

    @SerializedName("oldPassword")
    private String oldPassword;
    @SerializedName("newPassword")
    private String newPassword;
    /**
     * The two new-password fields are stored exactly as given, with no comparison here.
     */
    @SerializedName("confirmPassword")
    private String confirmPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
