/*
 * Holds summary counters for one employee: feedbacks received, requested, awaited, pending and
 * provided, recognitions shared and received, and a notification count. It also holds a nested
 * Rate with an integer rate and a text remark. Gson fills each counter from the snake_case key in
 * its annotation; an absent key leaves a counter at 0 and the Rate at null.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

public class EmployeeSummary {

		@SerializedName("feedbacks_received")
		private int feedbacksReceived;
		/**
		 * Keys and fields differ in plural form: feedbacks_request fills feedbackRequest,
		 * feedbacks_awaited fills feedbackAwaited, and feedbacks_provided fills feedbackProvided.
		 */
		@SerializedName("feedbacks_request")
		private int feedbackRequest;
		@SerializedName("feedbacks_awaited")
		private int feedbackAwaited;
		@SerializedName("recognization_shared")
		private int recognizationShared;
		@SerializedName("recognization_received")
		private int recognizationReceived;
		@SerializedName("notification_count")
		private int notificationCount;
		/**
		 * The annotation matches the key feedbak_pending exactly, which is spelled differently
		 * from the field name feedbackPending.
		 */
		@SerializedName("feedbak_pending")
		private int feedbackPending;
		@SerializedName("feedbacks_provided")
		private int feedbackProvided;

	/**
	 * Rate is read from the object under the Rate key and stays null when that key is missing.
	 */
	@SerializedName("Rate")
	private Rate rate;

	public int getFeedbackProvided() {
		return feedbackProvided;
	}

	public void setFeedbackProvided(int feedbackProvided) {
		this.feedbackProvided = feedbackProvided;
	}

	public int getFeedbacksReceived() {
		return feedbacksReceived;
	}

	public void setFeedbacksReceived(int feedbacksReceived) {
		this.feedbacksReceived = feedbacksReceived;
	}

	public int getFeedbackRequest() {
		return feedbackRequest;
	}

	public void setFeedbackRequest(int feedbackRequest) {
		this.feedbackRequest = feedbackRequest;
	}

	public int getFeedbackAwaited() {
		return feedbackAwaited;
	}

	public void setFeedbackAwaited(int feedbackAwaited) {
		this.feedbackAwaited = feedbackAwaited;
	}

	public int getRecognizationShared() {
		return recognizationShared;
	}

	public void setRecognizationShared(int recognizationShared) {
		this.recognizationShared = recognizationShared;
	}

	public int getRecognizationReceived() {
		return recognizationReceived;
	}

	public void setRecognizationReceived(int recognizationReceived) {
		this.recognizationReceived = recognizationReceived;
	}

	public int getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		this.notificationCount = notificationCount;
	}

	public int getFeedbackPending() {
		return feedbackPending;
	}

	public void setFeedbackPending(int feedbackPending) {
		this.feedbackPending = feedbackPending;
	}

	public Rate getRate() {
		return rate;
	}

	public void setRate(Rate rate) {
		this.rate = rate;
	}

	/**
	 * Gson fills this from upper-case RATE and REMARK keys inside the Rate object.
	 */
	public class Rate{

		/**
		 * rate is an int, so a missing RATE key gives 0 rather than null.
		 */
		@SerializedName("RATE")
		private int rate;
		@SerializedName("REMARK")
		private String remark;

		public int getRate() {
			return rate;
		}

		public void setRate(int rate) {
			this.rate = rate;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
