package com.eldaria.Karma.model.response;

/**
 * A list row of an icon (drawable id) and a name.
 */
public class ListModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
