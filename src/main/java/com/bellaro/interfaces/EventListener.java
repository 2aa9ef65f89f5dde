/*
 * Callback that hands a chosen Event object to its implementer.
 */
package com.bellaro.interfaces;

import com.eldaria.Karma.model.response.Event;

public interface EventListener {
    public void getEventName(Event data);

}
