package com.eldaria.Karma.activity;

/**
 * The web page screen of RegistrationActivity, opened from Settings for the help page (extras
 * Const.URL and Const.TITLE).
 */
public class PrivacyActivity extends RegistrationActivity {
}
