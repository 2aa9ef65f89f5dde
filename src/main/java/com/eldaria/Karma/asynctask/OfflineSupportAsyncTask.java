/*
 * Replays a request body saved earlier. On a background thread it posts the stored JSON to the
 * stored url with the auth token, and turns the answer into the model type that KarmaUtils picks
 * for that url. It then hands the url, the original body and the parsed response to the listener
 * on the main thread. The listener has to be set before the task finishes.
 */
package com.eldaria.Karma.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebService;

/**
 * Posts a stored request JSON to its url and parses the answer as KarmaAsyncTask does.
 */
public class OfflineSupportAsyncTask extends AsyncTask<Void, Void, BaseResponse> {

    /**
     * Receives the request JSON that was sent, not the server's answer, so a caller can match the
     * result to its stored entry; response may be null when parsing gives nothing.
     */
    public interface OnAsyncTaskFinishedListener {
        void onAsyncTaskFinished(String url, String jsonString, BaseResponse response);
    }

    private final String mUrl;
    private final String mAuthToken;
    private final String mJson;
    private OnAsyncTaskFinishedListener mListener;

    public OfflineSupportAsyncTask(Context context, String url, String authToken, String json) {
        mUrl = url;
        mAuthToken = authToken;
        mJson = json;
    }

    public void setOnAsyncTaskFinishedListener(OnAsyncTaskFinishedListener listener) {
        mListener = listener;
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        // Runs off the main thread, where a blocking network call is allowed.
        String json = WebService.postService(mUrl, mAuthToken, mJson);
        // The model type depends only on the url, so one task class serves every endpoint.
        BaseResponse response = (BaseResponse) JsonUtil.convertJsonToModel(json, KarmaUtils.getModelType(mUrl));
        if (response != null)
            response.setJson(json);
        return response;
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        // Without a listener the result is dropped silently.
        if (mListener != null)
            mListener.onAsyncTaskFinished(mUrl, mJson, response);
    }
}
