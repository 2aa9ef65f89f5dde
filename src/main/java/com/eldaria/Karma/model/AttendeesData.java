package com.eldaria.Karma.model;

/**
 * An event attendee read from the device calendar.
 */
public class AttendeesData {

    private String emaiid;
    private String name;

    public void setEmaiid(String emaiid) {
        this.emaiid = emaiid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
