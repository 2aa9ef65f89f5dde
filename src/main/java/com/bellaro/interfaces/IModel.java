package com.bellaro.interfaces;

/**
 *  An interface to set data onto UI.
 */
public interface IModel {

	/**
	 * Takes no arguments, so implementers read their own state to refresh views.
	 */
	public void updateUI();
}
