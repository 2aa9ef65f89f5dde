/*
 * Carries one provided-feedback record: search, name, email, user id, event name and response id
 * strings, a list of per-cluster data, a Comment object, a date held as a long, and free-text
 * do_more and do_less remarks. All of it is plain mutable state behind getters and setters, with
 * no checks or defaults. Because the record is Serializable, it can be passed whole through Java
 * serialization, but that only succeeds if the nested cluster and comment types are serializable
 * too.
 */
package com.eldaria.Karma.model;

import com.eldaria.Karma.model.response.Comment;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackProvidedData implements Serializable {

    /**
     * Six String fields share one declaration; ResponseID keeps its capital letter, so its setter
     * assigns it without this, since the parameter is spelled responseID.
     */
    String search, name, email, userid, event_name, ResponseID;
    ArrayList<FeedbackClusterData> clusterlist;
    /**
     * comment is the only private field; the others are package-private and can be reached
     * directly from other classes in this package.
     */
    private Comment comment;
    /**
     * date is a primitive long, so a record whose date was never set reports 0 rather than null.
     */
    long date;
    String do_more;
    String do_less;

    public ArrayList<FeedbackClusterData> getClusterlist() {
        return clusterlist;
    }

    public void setClusterlist(ArrayList<FeedbackClusterData> clusterlist) {
        this.clusterlist = clusterlist;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }


    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getResponseID() {
        return ResponseID;
    }

    public void setResponseID(String responseID) {
        ResponseID = responseID;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDo_more() {
        return do_more;
    }

    public void setDo_more(String do_more) {
        this.do_more = do_more;
    }

    public String getDo_less() {
        return do_less;
    }

    public void setDo_less(String do_less) {
        this.do_less = do_less;
    }
}
