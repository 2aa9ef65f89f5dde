/*
 * The type parameter T is the type of the data payload. Gson fills the nested response from the
 * body, and the task code calls setJson afterwards with the raw text. isSuccess, data and error
 * are all read through the single object that getResponse returns.
 */
package com.eldaria.Karma.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every server answer: {"response":{"isSuccess","data","error":{..}}}. The raw body is
 * kept in json so callers can cache it and parse it again later.
 */
public class BaseResponse<T> implements Serializable {

    @SerializedName("response")
    private Response<T> response;

    /**
     * Transient, so Gson neither reads nor writes it and Java serialization drops it; after a trip
     * through a Bundle, getJson returns null.
     */
    private transient String json;

    public Response<T> getResponse() {
        return response;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Static nested class, so it needs no outer BaseResponse to be built or serialized; isSuccess
     * reads false when the key is missing.
     */
    public static class Response<T> implements Serializable {
        @SerializedName("isSuccess")
        private boolean isSuccess;
        @SerializedName("data")
        private T data;
        @SerializedName("error")
        private Error error;

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public Error getError() {
            return error;
        }

        public void setError(Error error) {
            this.error = error;
        }
    }

    /**
     * error_code is a string, not a number, so it must be compared as text.
     */
    public static class Error implements Serializable {
        @SerializedName("error_code")
        private String error_code;
        @SerializedName("error_message")
        private String error_message;

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public String getError_message() {
            return error_message;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }
    }
}
