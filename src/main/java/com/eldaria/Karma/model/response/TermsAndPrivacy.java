package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One document the user must accept (index 0 privacy policy, index 1 terms).
 */
public class TermsAndPrivacy implements Serializable {

    @SerializedName("IsAccepted")
    private boolean accepted;

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
