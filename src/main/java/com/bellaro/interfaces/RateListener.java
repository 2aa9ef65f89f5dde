package com.bellaro.interfaces;

import com.eldaria.Karma.model.response.RateUsData;

/**
 * Interface to be used for Rating click
 */
public interface RateListener {

    /**
     * Called with the RateUsData object tied to the clicked rating.
     */
    public void onRatingClick(RateUsData data);
}
