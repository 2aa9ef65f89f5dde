/*
 * Builds request bodies for the server and sends them through HttpURLConnectionUtil.post. Login
 * and user settings are sent as URL-encoded form data, with login passing no auth token. Other
 * calls post JSON with the caller's token. Values are encoded as UTF-8, which every Java platform
 * supports, so the declared UnsupportedEncodingException is not expected to occur.
 */
package com.eldaria.Karma.utils;

import com.eldaria.Karma.model.request.LoggedInUserDetailsRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebService {

    private static final String CHARSET_NAME = "UTF-8";
    private static final String ACCEPT_TYPE = "application/json";
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String USER_NAME = "userName";
    public static final String PASSWORD = "password";
    public static final String GRANT_TYPE = "grant_type";


    public static String login(Token token) throws UnsupportedEncodingException {
        String reqData = convertUserDetailsIntoRequest(token);
        return HttpURLConnectionUtil.post(WebServiceUrl.getLoginURL(), null, CONTENT_TYPE, ACCEPT_TYPE, reqData);
    }

    /**
     * Produces userName=...&password=...&grant_type=password, with each value URL-encoded so that
     * a space becomes + and & becomes %26. The grant type reuses the PASSWORD key constant as its
     * value. A null user name or password makes URLEncoder.encode throw.
     */
    private static String convertUserDetailsIntoRequest(Token token) throws UnsupportedEncodingException {

        StringBuilder builder = new StringBuilder();

        builder.append(USER_NAME).append("=")
                .append(URLEncoder.encode(token.getUserName(), CHARSET_NAME));

        builder.append("&").append(PASSWORD).append("=")
                .append(URLEncoder.encode(token.getPassword(), CHARSET_NAME));

        builder.append("&").append(GRANT_TYPE).append("=")
                .append(PASSWORD);

        return builder.toString();
    }

    public static String getUserSettings(String authToken,LoggedInUserDetailsRequest userDetailsRequest) throws UnsupportedEncodingException {
        String reqData = convertUserDetailsIntoRequest(userDetailsRequest);
        return HttpURLConnectionUtil.post(WebServiceUrl.getLoggedInUserSettingsURL(), authToken, CONTENT_TYPE, ACCEPT_TYPE, reqData);
    }

    /**
     * Six form fields in a fixed order. The OS version goes through String.valueOf before
     * encoding, while the other values are encoded as returned and must not be null.
     */
    private static String convertUserDetailsIntoRequest(LoggedInUserDetailsRequest userDetailsRequest) throws UnsupportedEncodingException {

        StringBuilder builder = new StringBuilder();
        builder.append("userid").append("=")
                .append(URLEncoder.encode(userDetailsRequest.getUserId(), CHARSET_NAME));

        builder.append("&").append("os_version").append("=")
                .append(URLEncoder.encode(String.valueOf(userDetailsRequest.getOsVersion()), CHARSET_NAME));

        builder.append("&").append("app_version").append("=")
                .append(URLEncoder.encode(userDetailsRequest.getAppVersion(), CHARSET_NAME));

        builder.append("&").append("device_model").append("=")
                .append(URLEncoder.encode(userDetailsRequest.getDeviceModel(), CHARSET_NAME));

        builder.append("&").append("device_name").append("=")
                .append(URLEncoder.encode(userDetailsRequest.getDeviceName(), CHARSET_NAME));

        builder.append("&").append("device_type").append("=")
                .append(URLEncoder.encode(userDetailsRequest.getDeviceType(), CHARSET_NAME));

        return builder.toString();

    }

    /**
     * Serializes the request to JSON and passes ACCEPT_TYPE for both the content and accept
     * arguments, so the body is declared as JSON.
     */
    public static String postService(String url, String authToken, Request object) {
        return HttpURLConnectionUtil.post(url, authToken, ACCEPT_TYPE, ACCEPT_TYPE, JsonUtil.convertModelToJson(object));
    }

    /**
     * For callers that already hold the JSON text, which is sent unchanged with the same headers.
     */
    public static String postService(String url, String authToken, String jsonData) {
        return HttpURLConnectionUtil.post(url, authToken, ACCEPT_TYPE, ACCEPT_TYPE, jsonData);
    }
}
