/*
 * Gson target for one answer that holds five lists: employees, clusters, competencies, badges and
 * child applications, each under its server key. A list missing from the JSON stays null, so
 * callers have to check before iterating.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The organisation's reference data that the app keeps in its local tables.
 */
public class AllCacheSetUpData {

    @SerializedName("EmployeeList")
    private ArrayList<Employee> employees;
    @SerializedName("ClusterList")
    private ArrayList<Cluster> clusters;
    /**
     * Has a getter but no setter, unlike employees, clusters and badges, so it can be filled only
     * by Gson parsing.
     */
    @SerializedName("CompetencyList")
    private ArrayList<Competency> competencies;
    @SerializedName("BadgesList")
    private ArrayList<Badge> badges;
    /**
     * Read-only as well; the key's capitalisation ("Applicationlist") must match the server
     * exactly.
     */
    @SerializedName("ChildApplicationlist")
    private ArrayList<ChildApplications> childApplications;

    public ArrayList<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(ArrayList<Employee> employees) {
        this.employees = employees;
    }

    public ArrayList<Cluster> getClusters() {
        return clusters;
    }

    public void setClusters(ArrayList<Cluster> clusters) {
        this.clusters = clusters;
    }

    public ArrayList<Competency> getCompetencies() {
        return competencies;
    }

    public ArrayList<Badge> getBadges() {
        return badges;
    }

    public void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
    }

    public ArrayList<ChildApplications> getChildApplications() {
        return childApplications;
    }
}
