/*
 * Keeps id and date strings in private fields with no getters or setters.
 */
package com.eldaria.Karma.model.response;

public class DefaultResponse {

    private String id, date;

}
