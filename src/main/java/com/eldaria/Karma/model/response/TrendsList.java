/*
 * Gson fills the per-cluster trend list from the "cluster" key; it stays null when absent.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Trend data per cluster.
 */
public class TrendsList {

    @SerializedName("cluster")
    private List<Cluster> cluster;

    public List<Cluster> getCluster() {
        return cluster;
    }
}
