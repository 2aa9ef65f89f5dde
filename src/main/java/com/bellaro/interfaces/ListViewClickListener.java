package com.bellaro.interfaces;

/**
 * Interface to be used for Listview click. Gets clicked position of list item.
 */
public interface ListViewClickListener {

	/**
	 * Receives the index of the clicked row, not the row's data.
	 */
	public void getPostion(int pos);
}
