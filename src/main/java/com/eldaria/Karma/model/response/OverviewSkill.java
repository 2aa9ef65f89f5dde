/*
 * Holds two lists of skill names read from JSON, one under going_well and one under
 * need_to_improve. TeamScore embeds one, and it implements Serializable like the other feedback
 * models.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OverviewSkill implements Serializable {
    @SerializedName("going_well")
    private ArrayList<String> goingWellList;

    @SerializedName("need_to_improve")
    private ArrayList<String> needToImproveList;

    public ArrayList<String> getGoingWellList() {
        return goingWellList;
    }

    public void setGoingWellList(ArrayList<String> goingWellList) {
        this.goingWellList = goingWellList;
    }

    public ArrayList<String> getNeedToImproveList() {
        return needToImproveList;
    }

    public void setNeedToImproveList(ArrayList<String> needToImproveList) {
        this.needToImproveList = needToImproveList;
    }
}
