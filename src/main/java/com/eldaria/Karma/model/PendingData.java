package com.eldaria.Karma.model;

/**
 * A pending item handed to PendingListener.
 */
public class PendingData {

}
