/*
 * Holds one person's leaderboard line: BasicUserInfo plus a total count and per-source feedback
 * and recognition counts, mapped from JSON by Gson. TeamLeaderBoard keeps lists of these, and
 * compareTo lets such a list be sorted by count, highest first.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyLeaderBoard extends BasicUserInfo implements Comparable<MyLeaderBoard>, Serializable {

    /**
     * Has no SerializedName, so it binds from the JSON key count. It is the only field compareTo
     * reads.
     */
    private int count;

    @SerializedName("subordinate_count")
    private int subordinateCount;

    /**
     * The annotations carry the server keys exactly, including their mixed case. A field can be
     * renamed, but the key strings must not change or these counts stay at 0.
     */
    @SerializedName("supervisor_Feedbackcount")
    private int supervisorFeedbackCount;

    @SerializedName("peer_Feedbackcount")
    private int peerFeedbackCount;

    @SerializedName("others_Feedbackcount")
    private int othersFeedbackCount;

    /**
     * The recognition counts follow the same rule: the key strings are matched as written,
     * independent of the field names.
     */
    @SerializedName("supervisor_Reconizecount")
    private int supervisorRecognizeCount;

    @SerializedName("peer_Reconizecount")
    private int peerRecognizeCount;

    @SerializedName("others_Reconizecount")
    private int othersRecognizeCount;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSupervisorFeedbackCount() {
        return supervisorFeedbackCount;
    }

    public void setSupervisorFeedbackCount(int supervisorFeedbackCount) {
        this.supervisorFeedbackCount = supervisorFeedbackCount;
    }

    public int getPeerFeedbackCount() {
        return peerFeedbackCount;
    }

    public void setPeerFeedbackCount(int peerFeedbackCount) {
        this.peerFeedbackCount = peerFeedbackCount;
    }

    public int getOthersFeedbackCount() {
        return othersFeedbackCount;
    }

    public void setOthersFeedbackCount(int othersFeedbackCount) {
        this.othersFeedbackCount = othersFeedbackCount;
    }

    public int getSupervisorRecognizeCount() {
        return supervisorRecognizeCount;
    }

    public void setSupervisorRecognizeCount(int supervisorRecognizeCount) {
        this.supervisorRecognizeCount = supervisorRecognizeCount;
    }

    public int getPeerRecognizeCount() {
        return peerRecognizeCount;
    }

    public void setPeerRecognizeCount(int peerRecognizeCount) {
        this.peerRecognizeCount = peerRecognizeCount;
    }

    public int getOthersRecognizeCount() {
        return othersRecognizeCount;
    }

    public void setOthersRecognizeCount(int othersRecognizeCount) {
        this.othersRecognizeCount = othersRecognizeCount;
    }

    public int getSubordinateCount() {
        return subordinateCount;
    }

    public void setSubordinateCount(int subordinateCount) {
        this.subordinateCount = subordinateCount;
    }

    /**
     * Sorts by descending count, because subtracting this count from the other's is positive when
     * the other is higher. For example, this 5 and other 8 gives 3, so the other comes first;
     * equal counts give 0.
     */
    @Override
    public int compareTo(MyLeaderBoard other) {
        return other.getCount() - count;
    }
}
