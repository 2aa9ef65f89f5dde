/*
 * Holds a profile read by Gson: user fields from BasicUserInfo, counts, an admin flag, skill
 * overview and four Score groups (all raters, supervisor, peer, other), each a list of Cluster
 * results. The FilterType is transient, so Gson neither writes nor reads it and Java serialization
 * drops it. It is set on the client only.
 */
package com.eldaria.Karma.model.response;

import com.eldaria.Karma.enums.FilterType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in (or a team member's) profile with scores per rater group. The filter type is
 * chosen on the client and is not sent.
 */
public class UserDetails extends BasicUserInfo implements Serializable {

    @SerializedName("DRCOUNT")
    private int drCount;
    /**
     * Arrives as an int rather than a boolean, so callers compare the number themselves.
     */
    @SerializedName("isAdmin")
    private int isAdmin;
    @SerializedName("allowedusercount")
    private int allowedUserCount;
    @SerializedName("grade")
    private String grade;
    @SerializedName("overview_skills")
    private OverviewSkill overviewSkills;
    /**
     * A group missing from the response leaves its Score field null rather than an empty Score, so
     * each of the four getters may return null.
     */
    @SerializedName("all")
    private Score all;
    @SerializedName("supervisor")
    private Score supervisor;
    @SerializedName("peer")
    private Score peer;
    @SerializedName("other")
    private Score other;
    /**
     * Being transient, this is null after any deserialization until setFilterType is called.
     */
    private transient FilterType filterType;

    public int getDrCount() {
        return drCount;
    }

    public void setDrCount(int drCount) {
        this.drCount = drCount;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getAllowedUserCount() {
        return allowedUserCount;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public OverviewSkill getOverviewSkills() {
        return overviewSkills;
    }

    public Score getAll() {
        return all;
    }

    public Score getSupervisor() {
        return supervisor;
    }

    public Score getPeer() {
        return peer;
    }

    public Score getOther() {
        return other;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * Cluster scores as rated by one group of raters.
     */
    public static class Score implements Serializable {
        /**
         * Gson fills this from the group's "cluster" key; it stays null when that key is absent.
         */
        @SerializedName("cluster")
        private List<Cluster> clusters;

        public List<Cluster> getClusters() {
            return clusters;
        }

        public void setClusters(List<Cluster> clusters) {
            this.clusters = clusters;
        }
    }
}
