/*
 * Builds JSON request bodies from plain values, using key names from JsonParserString, through a
 * lazily created single instance. setRaiseJson passes its object through commonJsonObject, which
 * nests it under "input", while getLoginPostData returns its object unwrapped. A JSONException is
 * printed, and the object is returned as filled so far.
 */
package com.bellaro.utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a utility class, which consists of some common support functions point to GIVEN JSON STRUCTURE.(Redefine, if json structure changes)
 */

public class JsonMthods {

    public static JsonMthods intance;

    private JsonMthods() {

    }

    /**
     * Creates the instance on first use and returns that same one on every later call.
     */
    public static JsonMthods getInstance() {
        if (intance == null)

            intance = new JsonMthods();

        return intance;

    }

    public JSONObject getLoginPostData(String username, String password, String lawereq) {

        JSONObject postdata = new JSONObject();
        try {

            postdata.put(JsonParserString.USERNAME, username);
            postdata.put(JsonParserString.PASSWORD, password);
            // grant_type is fixed to "password", so this body always describes a password grant.
            postdata.put(JsonParserString.GRANT_TYPE, "password");
        } catch (JSONException e) {

            e.printStackTrace();

        }

        return postdata;

    }

    public JSONObject commonJsonObject(JSONObject jsonobject) {

        JSONObject mainobject = new JSONObject();

        try {
            // Example: {"id":"7"} becomes {"input":{"id":"7"}}.
            mainobject.put("input", jsonobject);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return mainobject;
    }

    public JSONObject setRaiseJson(String dialogId, String feedback, String eventId, ArrayList<String> mpeoplelist, ArrayList<String> mdialogList) {

        JSONObject json = new JSONObject();
        try {
            json.put(JsonParserString.ID, dialogId);
            json.put(JsonParserString.COMMENT, feedback);
            json.put(JsonParserString.EVENT_NAME, eventId);
            // Each list becomes a JSON array of its strings in list order; the people list goes
            // under feedback_for and the dialog list under feedback_from.
            JSONArray peoplearray = new JSONArray(mpeoplelist);
            JSONArray addarray = new JSONArray(mdialogList);
            json.put(JsonParserString.FEEDBACK_FOR, peoplearray);
            json.put(JsonParserString.FEEDBACK_FROM, addarray);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return commonJsonObject(json);
    }


    private static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
