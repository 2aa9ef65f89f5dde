package com.bellaro.interfaces;

import com.eldaria.Karma.model.PendingData;

/**
 * Interface to be used for Pending item click
 */
public interface PendingListener {
    /**
     * Receives the PendingData of the clicked item rather than its position.
     */
    public void setClick(PendingData data);
}
