package com.eldaria.Karma.model.response;

/**
 * One attendee of a calendar event, kept in the local attendees table.
 */
public class Attendees {

    private int eventId;
    private String name;
    private String email;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
