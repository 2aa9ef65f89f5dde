package com.eldaria.Karma.model.response;

/**
 * Data of the change-password answer; the app reads none of it.
 */
public class ChangePassword {

}
