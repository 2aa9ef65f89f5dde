/*
 * Describes a goal with a date range and comment, for_whom and from_whom string arrays, a
 * competency list as a string array, an isMeetingCreated flag kept as a String, and a boolean self
 * flag, all as mutable state behind getters and setters.
 */
package com.eldaria.Karma.model;

import java.io.Serializable;

public class GoalData implements Serializable {

	String date_range, comment;
	/**
	 * The arrays are stored and returned as the same array objects, so a caller that edits a
	 * returned array changes this goal.
	 */
	String[] for_whom, from_whom;
	String[] competency_list;
	/**
	 * isMeetingCreated is a String, not a boolean, so its getter returns whatever text was set, or
	 * null.
	 */
	String isMeetingCreated;
	/**
	 * self defaults to false and uses the isSelf getter form.
	 */
	boolean self;

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate_range() {
		return date_range;
	}

	public void setDate_range(String date_range) {
		this.date_range = date_range;
	}

	public String getIsMeetingCreated() {
		return isMeetingCreated;
	}

	public void setIsMeetingCreated(String isMeetingCreated) {
		this.isMeetingCreated = isMeetingCreated;
	}

	public String[] getFor_whom() {
		return for_whom;
	}

	public void setFor_whom(String[] for_whom) {
		this.for_whom = for_whom;
	}

	public String[] getFrom_whom() {
		return from_whom;
	}

	public void setFrom_whom(String[] from_whom) {
		this.from_whom = from_whom;
	}

	public String[] getCompetency_list() {
		return competency_list;
	}

	public void setCompetency_list(String[] competency_list) {
		this.competency_list = competency_list;
	}
}
