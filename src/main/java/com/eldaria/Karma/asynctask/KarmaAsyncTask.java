package com.eldaria.Karma.asynctask;

import android.content.Context;

import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebService;

/**
 * Posts the request as JSON to the url and parses the answer into the type that
 * KarmaUtils.getModelType gives for that url.
 */
public class KarmaAsyncTask extends BaseAsyncTask {

    public KarmaAsyncTask(Context context, boolean showProgress, String url, String authToken, Request request) {
        super(context, showProgress, url, authToken, request);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        String json = WebService.postService(mUrl, mAuthToken, mRequest);
        BaseResponse response = (BaseResponse) JsonUtil.convertJsonToModel(json, KarmaUtils.getModelType(mUrl));
        if (response != null)
            response.setJson(json);
        return response;
    }
}
