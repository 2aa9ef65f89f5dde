/*
 * Describes one app entry with a name, version, IsMadetory flag, mobile OS, release date, message
 * and URL, all kept as Strings behind getters and setters.
 */
package com.eldaria.Karma.model.response;

public class AppDetail {

	private String AppName;
	private String AppVersion;
	/**
	 * IsMadetory is a String, not a boolean, so callers must compare its text rather than test it
	 * directly.
	 */
	private String IsMadetory;
	private String MobileOS;
	private String ReleaseDate;
	private String message;
	private String url;
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getAppVersion() {
		return AppVersion;
	}
	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
	public String getIsMadetory() {
		return IsMadetory;
	}
	public void setIsMadetory(String isMadetory) {
		IsMadetory = isMadetory;
	}
	public String getReleaseDate() {
		return ReleaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		ReleaseDate = releaseDate;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getMobileOS() {
		return MobileOS;
	}
	public void setMobileOS(String mobileOS) {
		MobileOS = mobileOS;
	}

}
