package com.eldaria.Karma.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member of the organisation. recent = 1 marks one the user picked lately; status is the
 * client's selection flag and is not sent.
 */
public class Employee extends BasicUserInfo implements Serializable {

    @SerializedName("department")
    private String department;
    @SerializedName("designation")
    private String designation;
    @SerializedName("grade")
    private String grade;
    @SerializedName("relation")
    private String relation;
    @SerializedName("recent")
    private int recent;
    private transient boolean status;

    public String getDepartment() {
        return department;
    }

    public String getDesignation() {
        return designation;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getRecent() {
        return recent;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Two employees are equal when both have a user id and the ids match; when either lacks one,
     * when both have an email and the emails match ignoring case.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Employee))
            return false;
        Employee employee = (Employee) obj;
        if (!TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(employee.getUserId()))
            return getUserId().equals(employee.getUserId());
        return !TextUtils.isEmpty(getEmail()) && getEmail().equalsIgnoreCase(employee.getEmail());
    }
}
