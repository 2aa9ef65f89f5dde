/*
 * Wraps a member search result, which Gson fills from the "list" key; list stays null when the key
 * is missing.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Result of a member search.
 */
public class EmployeeList {

    @SerializedName("list")
    private ArrayList<Employee> list;

    public ArrayList<Employee> getList() {
        return list;
    }

    public void setList(ArrayList<Employee> list) {
        this.list = list;
    }
}
