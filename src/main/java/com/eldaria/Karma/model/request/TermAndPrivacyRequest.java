/*
 * Gson request that implements Request directly instead of extending BaseRequest. It therefore
 * declares its own userid and orgid keys, next to the list of TermsAndPrivacy entries sent under
 * "TermPrivacylist".
 */
package com.eldaria.Karma.model.request;

import com.eldaria.Karma.model.response.TermsAndPrivacy;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Saves the user's acceptance of the privacy policy and the terms.
 */
public class TermAndPrivacyRequest implements Request {

    @SerializedName("userid")
    private String userid;
    @SerializedName("orgid")
    private String orgid;
    /**
     * Stored as passed, not copied, so changes the caller makes later show up when the request is
     * serialized.
     */
    @SerializedName("TermPrivacylist")
    private List<TermsAndPrivacy> list;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public List<TermsAndPrivacy> getList() {
        return list;
    }

    public void setList(List<TermsAndPrivacy> list) {
        this.list = list;
    }
}
