package com.bellaro.interfaces;

import com.eldaria.Karma.model.FeedbackProvidedData;

/**
 * Interface to be used for Feedback click
 */
public interface FeedbackListener {
    /**
     * Receives the data object of the clicked item, not its position.
     */
    public void onFeedbackClick(FeedbackProvidedData data);
}
