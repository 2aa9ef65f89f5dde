/*
 * Holds a cluster's name, an integer percentage and a list of CompetencyData entries, each
 * carrying its own percentage, in a plain mutable bean.
 */
package com.eldaria.Karma.model;

import java.util.ArrayList;

public class ClusterData{

	String cluster_name;
	int percentage;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show up here too.
	 */
	ArrayList<CompetencyData> competency_list;


	public String getCluster_name() {
		return cluster_name;
	}

	public void setCluster_name(String cluster_name) {
		this.cluster_name = cluster_name;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public ArrayList<CompetencyData> getCompetency_list() {
		return competency_list;
	}

	public void setCompetency_list(ArrayList<CompetencyData> competency_list) {
		this.competency_list = competency_list;
	}
}
