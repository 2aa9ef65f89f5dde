/*
 * Holds a team's score summary as read by Gson: the OverviewSkill lists under overview_skills, the
 * Cluster list under the singular key cluster, and the whole-number team_overallscore.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeamScore {

    @SerializedName("overview_skills")
    private OverviewSkill overviewSkills;

    @SerializedName("cluster")
    private List<Cluster> clusters;

    /**
     * Stays 0 when the key is absent, since Gson leaves missing fields at their Java default.
     */
    @SerializedName("team_overallscore")
    private int teamOverallScore;

    public OverviewSkill getOverviewSkills() {
        return overviewSkills;
    }

    public void setOverviewSkills(OverviewSkill overviewSkills) {
        this.overviewSkills = overviewSkills;
    }

    public List<Cluster> getClusters() {
        return clusters;
    }

    public void setClusters(List<Cluster> clusters) {
        this.clusters = clusters;
    }

    public int getTeamOverallScore() {
        return teamOverallScore;
    }

    public void setTeamOverallScore(int teamOverallScore) {
        this.teamOverallScore = teamOverallScore;
    }

}
