/*
 * Models one karma wall entry as Gson reads it, adding feedback texts, status, date, comments,
 * clusters and badges to BasicUserInfo. Some fields keep the server's text and are converted on
 * access: status through FeedbackStatus, and AckApplicable and isNew as "Y"/"N" strings exposed as
 * booleans. Entries are equal when their response ids match, and they sort by parsed date with the
 * latest first.
 */
package com.eldaria.Karma.model.response;

import android.util.Log;

import com.eldaria.Karma.enums.FeedbackStatus;
import com.eldaria.Karma.utils.KarmaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class KarmaWallDetail extends BasicUserInfo implements Serializable, Comparable<KarmaWallDetail> {

    @SerializedName("do_more")
    private String doMore;

    @SerializedName("do_less")
    private String doLess;

    /**
     * The JSON key has a capital C, unlike do_more and do_less; Gson matches keys exactly, so the
     * string must stay as written.
     */
    @SerializedName("do_Continue")
    private String doContinue;

    @SerializedName("feedback_type")
    private int feedbackType;

    /**
     * Raw status string; getStatus and setStatus convert it to and from FeedbackStatus on each
     * call.
     */
    @SerializedName("status")
    private String status;

    private String comment;

    private int commentCount;

    private boolean commentClickEnable;

    @SerializedName("Type")
    private int type;

    private Tag mTag;

    @SerializedName("event_name")
    private String eventName;

    private String date;

    @SerializedName("isNew")
    private String isNew;

    /**
     * Has no SerializedName, so Gson reads the key AckApplicable as spelled. It holds "Y" or "N"
     * and also backs the comment-click flag.
     */
    private String AckApplicable;

    private String broadcastMessage;

    private int bookmark;

    private ArrayList<Comment> comments;

    @SerializedName("my_feedback")
    private ArrayList<Cluster> clusters;

    @SerializedName("badges_details")
    private ArrayList<Badge> badges;

    public String getDoContinue() {
        return doContinue;
    }

    public void setDoContinue(String  doContinue) {
        this.doContinue = doContinue;
    }

    public String getAckApplicable() {
        return AckApplicable;
    }

    public void setAckApplicable(String AckApplicable) {
        this.AckApplicable = AckApplicable;
    }

    /**
     * Derived from AckApplicable rather than stored. It is true only for "Y" in either case, so
     * "y" also counts, while "N" or any other text gives false.
     */
    public boolean isCommentClickEnable() {
        return AckApplicable.equalsIgnoreCase("Y");
    }

    /**
     * Writes through to AckApplicable, so getAckApplicable then returns "Y" or "N".
     */
    public void setCommentClickEnable(boolean commentClickEnable) {
        AckApplicable = commentClickEnable ? "Y" : "N";
    }

    public String getBroadcastMessage() {
        return broadcastMessage;
    }

    public void setBroadcastMessage(String broadcastMessage) {
        this.broadcastMessage = broadcastMessage;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public FeedbackStatus getStatus() {
        return FeedbackStatus.getFeedbackStatus(status);
    }

    /**
     * Stores the enum's status string, so getStatus returns the same status only if
     * FeedbackStatus.getFeedbackStatus maps that string back.
     */
    public void setStatus(FeedbackStatus status) {
        this.status = status.getStatus();
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public Tag getTag() {
        return mTag;
    }

    public void setTag(Tag tag) {
        mTag = tag;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDoMore() {
        return doMore;
    }

    public void setDoMore(String doMore) {
        this.doMore = doMore;
    }

    public String getDoLess() {
        return doLess;
    }

    public void setDoLess(String doLess) {
        this.doLess = doLess;
    }

    public ArrayList<Cluster> getClusters() {
        return clusters;
    }

    public void setClusters(ArrayList<Cluster> clusters) {
        this.clusters = clusters;
    }

    public ArrayList<Badge> getBadges() {
        return badges;
    }

    public void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
    }

    /**
     * Two entries are equal when the response ids from BasicUserInfo are equal, whatever their
     * other fields. Anything that is not a KarmaWallDetail, including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof KarmaWallDetail){
            return  getResponseId().equals(((KarmaWallDetail) obj).getResponseId());
        }
        return false;
    }

    /**
     * Applies the same "Y" test as isCommentClickEnable to the string read from the JSON key
     * isNew.
     */
    public boolean isNew() {
        return isNew.equalsIgnoreCase("Y");
    }

    public void setNew(boolean aNew) {
        isNew = aNew ? "Y" : "N";
    }

    /**
     * Sorts by date, newest first, by comparing the other entry's parsed date against this one's.
     * For example, when this date is later the result is negative, so this entry sorts ahead. Each
     * result is logged under the tag sort.
     */
    @Override
    public int compareTo(KarmaWallDetail other) {
        try {
            int compareTo =  KarmaUtils.getFormattedDate(other.getDate()).compareTo(KarmaUtils.getFormattedDate(date));
            Log.i("sort", compareTo+"");
            return compareTo;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;

    }
}
