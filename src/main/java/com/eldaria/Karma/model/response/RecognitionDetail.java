/*
 * Models one recognition: BasicUserInfo plus the recipient's id, name, email and image, an event,
 * date, status, comment, badges and comments, as Gson reads them. Status stays a raw string and is
 * converted through FeedbackStatus on access. Lists of these sort by parsed date, newest first.
 */
package com.eldaria.Karma.model.response;

import android.util.Log;

import com.eldaria.Karma.enums.FeedbackStatus;
import com.eldaria.Karma.utils.KarmaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

public class RecognitionDetail extends BasicUserInfo implements Serializable, Comparable<RecognitionDetail> {

    @SerializedName("event_name")
    private String eventName;

    private String date;

    @SerializedName("status")
    private String status;

    /**
     * The recognized_to keys mix case, for example recognized_toEmail and
     * recognized_touserimageURL. Gson matches them exactly, so the annotation strings must stay as
     * written.
     */
    @SerializedName("recognized_touserid")
    private String recognizedToUserId;

    @SerializedName("recognized_toname")
    private String recognizedToName;

    @SerializedName("recognized_toEmail")
    private String recognizedToEmail;

    @SerializedName("recognized_touserimageURL")
    private String recognizedToUserImageUrl;

    private String comment;

    /**
     * Read as plain integers from the JSON key badges, separate from badgeArrayList, which holds
     * Badge objects from badges_details. The two lists are set and read independently.
     */
    private ArrayList<Integer> badges;

    @SerializedName("badges_details")
    private ArrayList<Badge> badgeArrayList;

    private ArrayList<Comment> comments;

    /**
     * Converts the raw status string through FeedbackStatus on each call; unlike PendingFeedback,
     * there is no String setter.
     */
    public FeedbackStatus getStatus() {
        return FeedbackStatus.getFeedbackStatus(status);
    }

    public void setStatus(FeedbackStatus status) {
        this.status = status.getStatus();
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<Integer> getBadges() {
        return badges;
    }

    public void setBadges(ArrayList<Integer> badges) {
        this.badges = badges;
    }

    public ArrayList<Badge> getBadgeArrayList() {
        return badgeArrayList;
    }

    public void setBadgeArrayList(ArrayList<Badge> badgeArrayList) {
        this.badgeArrayList = badgeArrayList;
    }

    public String getRecognizedToUserId() {
        return recognizedToUserId;
    }

    public void setRecognizedToUserId(String recognizedToUserId) {
        this.recognizedToUserId = recognizedToUserId;
    }

    public String getRecognizedToName() {
        return recognizedToName;
    }

    public void setRecognizedToName(String recognizedToName) {
        this.recognizedToName = recognizedToName;
    }

    public String getRecognizedToEmail() {
        return recognizedToEmail;
    }

    public void setRecognizedToEmail(String recognizedToEmail) {
        this.recognizedToEmail = recognizedToEmail;
    }

    public String getRecognizedToUserImageUrl() {
        return recognizedToUserImageUrl;
    }

    public void setRecognizedToUserImageUrl(String recognizedToUserImageUrl) {
        this.recognizedToUserImageUrl = recognizedToUserImageUrl;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }


    /**
     * Later dates sort first because the other's parsed date is compared to this one's. For
     * example, when this entry is dated after the other, the result is negative and this entry
     * comes first. Each result is logged under the tag sort.
     */
    @Override
    public int compareTo(RecognitionDetail other) {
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
