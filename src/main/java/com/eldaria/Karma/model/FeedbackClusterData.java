package com.eldaria.Karma.model;

import java.io.Serializable;

/**
 * A cluster entry of FeedbackProvidedData.
 */
public class FeedbackClusterData implements Serializable {

}
