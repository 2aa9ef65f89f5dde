/*
 * Gson fills the team score and the member profiles from the team_scores and team_member_list
 * keys; each stays null when absent.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The team's overall score and its members.
 */
public class TeamMemberData {

    @SerializedName("team_scores")
    private TeamScore teamScore;
    @SerializedName("team_member_list")
    private List<UserDetails> userDetailses;

    public TeamScore getTeamScore() {
        return teamScore;
    }

    public List<UserDetails> getUserDetailses() {
        return userDetailses;
    }
}
