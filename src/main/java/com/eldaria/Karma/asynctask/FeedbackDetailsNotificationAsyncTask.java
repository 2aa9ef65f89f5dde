/*
 * Fetches the wall item a push notification points at. It POSTs the request with the access token
 * to the given url and parses the JSON reply as a BaseResponse<KarmaWall>. BaseAsyncTask shows the
 * progress dialog and hands the result to the listener.
 */
package com.eldaria.Karma.asynctask;

import android.content.Context;

import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.KarmaWall;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.WebService;
import com.google.gson.reflect.TypeToken;

/**
 * Fetches the wall item that a push notification points at; the answer is a KarmaWall.
 */
public class FeedbackDetailsNotificationAsyncTask extends BaseAsyncTask {

    public FeedbackDetailsNotificationAsyncTask(Context context, boolean showProgress, String url, String authToken, Request request) {
        super(context, showProgress, url, authToken, request);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        // Runs on the background thread.
        String json = WebService.postService(mUrl, mAuthToken, mRequest);
        // The TypeToken keeps the generic KarmaWall type, so callers can cast getData to
        // KarmaWall. The raw JSON is attached to a parsed response, and a null parse result is
        // returned as it is, which the listener treats as a failure.
        BaseResponse response = (BaseResponse) JsonUtil.convertJsonToModel(json, new TypeToken<BaseResponse<KarmaWall>>() {
        }.getType());
        if (response != null)
            response.setJson(json);
        return response;
    }
}
