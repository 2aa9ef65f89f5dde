package com.bellaro.interfaces;

/**
 * Interface to be used for Listview click. Gets clicked position of list item and  relative goal selected.
 */
public interface GoalItemClickListener {

    /**
     * Passes the list position and the goal id separately, because a row's position need not match
     * its goal id.
     */
    public void onClick(int position, int goalid);
}
