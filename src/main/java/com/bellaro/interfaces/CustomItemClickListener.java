package com.bellaro.interfaces;

/**
 * Interface to be used for simple Listview click. It sends clicked Object.
 */
public interface CustomItemClickListener 
{
	/**
	 * The receiver gets the clicked item as an Object and must cast it itself.
	 */
	public void onClick(Object obj);
}
