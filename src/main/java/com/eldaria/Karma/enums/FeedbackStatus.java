/*
 * Maps short status codes to feedback states. Each state carries a drawable resource id for its
 * icon, and getFeedbackStatus turns a code string back into its constant.
 */
package com.eldaria.Karma.enums;

import com.eldaria.Karma.R;

public enum  FeedbackStatus {

    SENT("DL",R.drawable.delivered_feedback_status), READ("RR", R.drawable.read_feedback_status),
    DELIVERED("RD", R.drawable.sent_feedback_status), WAITING("WA", R.drawable.waiting_feedback_status);

    private String mStatus;

    private int mStatusImage;

    FeedbackStatus(String status,int imageResourceId) {
        this.mStatus = status;
        this.mStatusImage = imageResourceId;
    }

    /**
     * Does a case-sensitive exact match against each constant's code, so "RR" gives READ. An
     * unmatched code returns null, and a null argument throws NullPointerException.
     */
    public static FeedbackStatus getFeedbackStatus(String lblStatus){
        if(lblStatus.equals(SENT.getStatus()))
            return SENT;
        else if(lblStatus.equals(READ.getStatus()))
            return READ;
        else if(lblStatus.equals(DELIVERED.getStatus()))
            return DELIVERED;
        else if(lblStatus.equals(WAITING.getStatus()))
            return WAITING;
        else
            return null;
    }

    public String getStatus() {
        return mStatus;
    }

    public int getStatusImage(){ return mStatusImage;}

}
