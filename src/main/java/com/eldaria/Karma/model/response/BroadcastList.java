/*
 * Gson wrapper whose single key "list" holds the Broadcast entries; it is null when the key is
 * absent.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's past broadcast messages.
 */
public class BroadcastList {

    @SerializedName("list")
    private ArrayList<Broadcast> list;

    public ArrayList<Broadcast> getList() {
        return list;
    }

    public void setList(ArrayList<Broadcast> list) {
        this.list = list;
    }
}
