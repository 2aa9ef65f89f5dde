/*
 * Adds to BasicUserInfo an open-mode flag, an integer behaviour type and a list of Cluster
 * entries. Because it is Cloneable, Object.clone returns a shallow copy whose clusters list is the
 * same object as the original's.
 */
package com.eldaria.Karma.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Feedback extends BasicUserInfo implements Serializable, Cloneable {

    private boolean openMode;
    private int behaviourType;
    private ArrayList<Cluster> clusters;

    public int getBehaviourType() {
        return behaviourType;
    }

    public void setBehaviourType(int behaviourType) {
        this.behaviourType = behaviourType;
    }

    public boolean isOpenMode() {
        return openMode;
    }

    public void setOpenMode(boolean openMode) {
        this.openMode = openMode;
    }

    public ArrayList<Cluster> getClusters() {
        return clusters;
    }

    public void setClusters(ArrayList<Cluster> clusters) {
        this.clusters = clusters;
    }
}
