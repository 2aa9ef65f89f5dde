package com.eldaria.Karma.utils;

/**
 * Interface fields are implicitly public static final.
 */
public interface Config {

    String URL = "https://api.example/appapi_v5/";
    String DB_NAME = "karma";
    boolean isBellaRo = true; // Please do not make any changes

}
