/*
 * Callback that delivers a RecognizeProvidedData item when its feedback action fires.
 */
package com.bellaro.interfaces;

import com.eldaria.Karma.model.RecognizeProvidedData;

public interface RecognitionListener {
    public void onFeedbackClick(RecognizeProvidedData data);
}
