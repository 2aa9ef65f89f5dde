/*
 * Request payload that adds employees, a comment, badges as integers, a team flag, an ln value, an
 * event name, a team share string and recognized member strings to the inherited BasicUserInfo
 * fields. Gson writes the annotated fields under their snake_case keys and the rest under their
 * own field names.
 */
package com.eldaria.Karma.model.request;

import com.eldaria.Karma.model.response.BasicUserInfo;
import com.eldaria.Karma.model.response.Employee;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RecognitionRequest extends BasicUserInfo implements Serializable, Request {

    private ArrayList<Employee> employees;
    private String comment;
    /**
     * badges starts as null, and getBadges returns null until setBadges is called; the setters
     * keep the caller's list rather than a copy.
     */
    private ArrayList<Integer> badges;
    /**
     * teamRequest is a primitive boolean, so it is sent as false unless setTeamRequest changes it.
     */
    private boolean teamRequest;
    /**
     * ln starts as "en", so a request built without calling setLn still carries that value.
     */
    private String ln = "en";
    @SerializedName("event_name")
    private String eventName;
    @SerializedName("team_share")
    private String teamShare;
    /**
     * recognizedMembers is written under recognized_members, and employees under its own field
     * name, so the two lists travel under separate keys.
     */
    @SerializedName("recognized_members")
    private ArrayList<String> recognizedMembers;

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public ArrayList<Integer> getBadges() {
        return badges;
    }

    public ArrayList<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(ArrayList<Employee> employees) {
        this.employees = employees;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setBadges(ArrayList<Integer> badges) {
        this.badges = badges;
    }

    public boolean isTeamRequest() {
        return teamRequest;
    }

    public void setTeamRequest(boolean teamRequest) {
        this.teamRequest = teamRequest;
    }

    public String getTeamShare() {
        return teamShare;
    }

    public void setTeamShare(String teamShare) {
        this.teamShare = teamShare;
    }

    public ArrayList<String> getRecognizedMembers() {
        return recognizedMembers;
    }

    public void setRecognizedMembers(ArrayList<String> recognizedMembers) {
        this.recognizedMembers = recognizedMembers;
    }
}
