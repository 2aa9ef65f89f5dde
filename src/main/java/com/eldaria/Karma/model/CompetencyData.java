/*
 * Pairs a competency name with an integer percentage in a mutable, Serializable bean of the kind
 * ClusterData keeps in its competency list.
 */
package com.eldaria.Karma.model;

import java.io.Serializable;

public class CompetencyData implements Serializable {

	String competency_name;
	int percentage;

	public String getCompetency_name() {
		return competency_name;
	}

	public void setCompetency_name(String competency_name) {
		this.competency_name = competency_name;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
}
