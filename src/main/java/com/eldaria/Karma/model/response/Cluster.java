/*
 * Serializable, cloneable Gson bean for a competency cluster, read from more than one answer
 * shape. Alternate keys let the same field take "ClusterID" or "Cluster_id", and "cluster_name" or
 * "ClusterName". It also carries a score and trend points when the server sends them, and its
 * competency list drives the selected count.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of competencies, with its score and trend where the server sends them.
 */
public class Cluster implements Serializable, Cloneable {

    /**
     * An int, so a missing id reads 0 and cannot be told apart from a real id of 0.
     */
    @SerializedName(value = "ClusterID", alternate = "Cluster_id")
    private int clusterId;
    @SerializedName(value = "cluster_name", alternate = "ClusterName")
    private String clusterName;
    @SerializedName("ClusterDescription")
    private String clusterDescription;
    /**
     * Has a getter only, so it is set only by parsing, and reads 0 when absent.
     */
    @SerializedName("score")
    private int score;
    @SerializedName("competency_list")
    private ArrayList<Competency> competencyList;
    /**
     * Also read-only here, and null when the answer has no trendsList.
     */
    @SerializedName("trendsList")
    private List<GraphData> trendsList;

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public String getClusterDescription() {
        return clusterDescription;
    }

    public void setClusterDescription(String clusterDescription) {
        this.clusterDescription = clusterDescription;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<Competency> getCompetencyList() {
        return competencyList;
    }

    public void setCompetencyList(ArrayList<Competency> competencyList) {
        this.competencyList = competencyList;
    }

    public List<GraphData> getTrendsList() {
        return trendsList;
    }

    /**
     * Number of competencies of this cluster that are selected (status true).
     */
    public int getSelectedCompetencyCount() {
        // For example, three competencies with status true, false and true give 2; a null list
        // gives 0 without looping.
        int count = 0;
        if (competencyList != null) {
            for (Competency competency : competencyList) {
                if (competency.isStatus())
                    count++;
            }
        }
        return count;
    }

    /**
     * Shallow copy: the competency list is shared until the caller sets a new one.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field as is, so trendsList is shared with the original as well;
        // because the class implements Cloneable, this call does not throw.
        return super.clone();
    }
}
