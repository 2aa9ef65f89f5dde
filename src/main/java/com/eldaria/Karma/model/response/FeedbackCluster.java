/*
 * Pairs a cluster id with a list of competency strings; FeedbackFrom carries a list of these under
 * feedback_cluster.
 */
package com.eldaria.Karma.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackCluster implements Serializable {

    /**
     * There are no annotations here, so Gson uses the capitalized keys Cluster_id and Competency.
     */
    private String Cluster_id;
    private ArrayList<String> Competency;

    public String getCluster_id() {
        return Cluster_id;
    }

    public void setCluster_id(String cluster_id) {
        Cluster_id = cluster_id;
    }

    public ArrayList<String> getCompetency() {
        return Competency;
    }

    public void setCompetency(ArrayList<String> competency) {
        Competency = competency;
    }
}
