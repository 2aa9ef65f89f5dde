/*
 * Callback that passes a notification's JSON object to the implementer on click.
 */
package com.bellaro.interfaces;

import org.json.JSONObject;

public interface NotificationListener {

    void onClick(JSONObject obj);
}
