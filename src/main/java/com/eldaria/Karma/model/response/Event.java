package com.eldaria.Karma.model.response;

import java.io.Serializable;

/**
 * A calendar event kept in the local event table.
 */
public class Event implements Serializable {

    private int eventId;
    private String name;
    private long date;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Shown as the event name in simple list adapters.
     */
    @Override
    public String toString() {
        return name;
    }
}
