package com.bellaro.interfaces;

/**
 * Interface to be used for Asyntask
 */
public interface AsyntaskOnCompleteListener {

	/**
	 * The shown tasks call this only when no request id was given, that is when requestid is -1.
	 */
	void onSuccess(String data);

	void onFailure(String error);

	/**
	 * The shown tasks call this overload when a request id other than -1 was given.
	 */
	void onSuccess(String data, int requestid);

	void onFailure(String error, int requestid);
}
