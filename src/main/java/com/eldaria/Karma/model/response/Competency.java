/*
 * Holds one competency as Gson reads it from the server, with its cluster id, score, trend points
 * (GraphData) and recent Feedback items. The name and the cluster id each accept two JSON keys, so
 * the same bean parses responses that spell them differently. The status flag is not transient, so
 * it is written and read with the JSON like the other fields. clone gives a shallow copy, so the
 * trend and feedback lists stay shared with the original.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A competency of a cluster. status marks it as selected on the client.
 */
public class Competency implements Serializable, Cloneable {

    @SerializedName("CompetencyId")
    private int competencyId;
    /**
     * Gson reads either key into this field but writes only the first one, completency_name,
     * spelled as it stands.
     */
    @SerializedName(value = "completency_name", alternate = "CompetencyName")
    private String competencyName;
    @SerializedName("CompetencyDescription")
    private String competencyDescription;
    @SerializedName("des")
    private String des;
    @SerializedName("grade")
    private String grade;
    @SerializedName("division")
    private String division;
    /**
     * Either key fills the id when reading; serialization writes ClusterID.
     */
    @SerializedName(value = "ClusterID", alternate = "Cluster_id")
    private int clusterId;
    @SerializedName("score")
    private int score;
    @SerializedName("status")
    private boolean status;
    @SerializedName("trendsList")
    private List<GraphData> trendsList;
    @SerializedName("lastFiveFeedback")
    private ArrayList<Feedback> lastFiveFeedback;

    public int getCompetencyId() {
        return competencyId;
    }

    public void setCompetencyId(int competencyId) {
        this.competencyId = competencyId;
    }

    public String getCompetencyName() {
        return competencyName;
    }

    public void setCompetencyName(String competencyName) {
        this.competencyName = competencyName;
    }

    public String getCompetencyDescription() {
        return competencyDescription;
    }

    public void setCompetencyDescription(String competencyDescription) {
        this.competencyDescription = competencyDescription;
    }

    public String getDes() {
        return des;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDivision() {
        return division;
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<GraphData> getTrendsList() {
        return trendsList;
    }

    public ArrayList<Feedback> getLastFiveFeedback() {
        return lastFiveFeedback;
    }

    /**
     * Object.clone copies the fields one by one, so the copy shares trendsList and
     * lastFiveFeedback with this instance, while setting status or score on the copy leaves the
     * original unchanged; Cloneable is implemented, so no exception arises here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
