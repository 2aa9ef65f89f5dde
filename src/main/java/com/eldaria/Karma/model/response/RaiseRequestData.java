/*
 * Collects the choices for a feedback request: whether it is open, the clusters, the employees,
 * whether it is a self request, the event name and a request id. It has no Gson annotations and
 * implements Serializable.
 */
package com.eldaria.Karma.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class RaiseRequestData implements Serializable {
    private boolean openFeedback;
    private ArrayList<FeedbackCluster> clusters;
    private ArrayList<Employee> employees;
    private boolean selfRequest;
    private String eventName;
    /**
     * Starts as an empty string rather than null, so getRequestId returns a non-null value unless
     * a caller sets null.
     */
    private String requestId = "";
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isOpenFeedback() {
        return openFeedback;
    }

    public void setOpenFeedback(boolean openFeedback) {
        this.openFeedback = openFeedback;
    }

    public ArrayList<FeedbackCluster> getClusters() {
        return clusters;
    }

    public void setClusters(ArrayList<FeedbackCluster> clusters) {
        this.clusters = clusters;
    }

    public ArrayList<Employee> getEmployees() {
        return employees;
    }

    public void setEmployees(ArrayList<Employee> employees) {
        this.employees = employees;
    }

    public boolean isSelfRequest() {
        return selfRequest;
    }

    public void setSelfRequest(boolean selfRequest) {
        this.selfRequest = selfRequest;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    // First employee of the request, or null when there is none.
    public Employee getEmployee() {
        // The null check comes first, so an unset list and an empty one both return null instead
        // of throwing.
        if(employees != null && !employees.isEmpty()){
            return employees.get(0);
        }
        return null;
    }


}
