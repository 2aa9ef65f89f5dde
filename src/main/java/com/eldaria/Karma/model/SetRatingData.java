/*
 * Plain holder for one rated competency: its id, name, des text, cluster id, cluster name and the
 * rating given. Nothing here checks that clus_id and clusterName name the same cluster, or limits
 * the rating's range.
 */
package com.eldaria.Karma.model;

/**
 * A competency rating as the local rating table holds it.
 */
public class SetRatingData {

    private String id;
    private String name;
    private String des;
    /**
     * The cluster is held both by id and by name, each with its own setter.
     */
    private String clus_id;
    private String clusterName;
    /**
     * A primitive int, so an unrated entry reads 0 rather than null.
     */
    private int rating;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getClus_id() {
        return clus_id;
    }

    public void setClus_id(String clus_id) {
        this.clus_id = clus_id;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
