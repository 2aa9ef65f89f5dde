/*
 * Plain holder of one competency's id, cluster id, name and des text, all kept as strings, with
 * getters and setters and no checks.
 */
package com.eldaria.Karma.model;

/**
 * A competency as the legacy calendar data holds it.
 */
public class NewCompetencyData {

    private String id;
    /**
     * Links the competency to its cluster by id, held as text.
     */
    private String clus_id;
    private String name;
    private String des;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClus_id() {
        return clus_id;
    }

    public void setClus_id(String clus_id) {
        this.clus_id = clus_id;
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
}
