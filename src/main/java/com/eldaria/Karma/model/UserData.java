package com.eldaria.Karma.model;

/**
 * A user of the organisation as the user list shows it. setId and getUserid address the same
 * id, which the delete call sends as empid.
 */
public class UserData {

    private String userid;
    private String name;
    private String email;
    private String employId;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getEmployId() {
        return employId;
    }

    public void setEmployId(String employId) {
        this.employId = employId;
    }

    public void setId(String id) {
        this.userid = id;
    }
}
