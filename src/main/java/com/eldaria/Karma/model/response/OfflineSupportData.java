/*
 * Pairs the two payloads of a request made without a network. displayData is what the screen shows
 * until the request goes through, and requestData is what is sent later. requestType and requestId
 * tag the entry. It can be stored or passed whole by Java serialization only when D and R are
 * Serializable too.
 */
package com.eldaria.Karma.model.response;

import com.eldaria.Karma.enums.RequestType;

import java.io.Serializable;

/**
 * A request made offline: what the screen shows meanwhile (displayData) and what is sent later
 * (requestData).
 */
public class OfflineSupportData<D, R> implements Serializable {

    private D displayData;
    private R requestData;
    private RequestType requestType;
    private int requestId;

    public D getDisplayData() {
        return displayData;
    }

    public void setDisplayData(D displayData) {
        this.displayData = displayData;
    }

    public R getRequestData() {
        return requestData;
    }

    public void setRequestData(R requestData) {
        this.requestData = requestData;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
