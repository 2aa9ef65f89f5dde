/*
 * Fetches the logged-in user's settings. The constructor fixes the settings url and reads the
 * access token from SharedPrefs, and the superclass keeps them as mUrl, mAuthToken and mRequest.
 * doInBackground sends the request through WebService.getUserSettings instead of the plain JSON
 * post, then parses the answer with the model type chosen for that url.
 */
package com.eldaria.Karma.asynctask;

import android.content.Context;

import com.bellaro.utility.SharedPrefs;
import com.eldaria.Karma.model.request.LoggedInUserDetailsRequest;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebService;
import com.eldaria.Karma.utils.WebServiceUrl;

import java.io.UnsupportedEncodingException;

/**
 * Posts the device data as a form to UserPersonalData with the stored token and parses the
 * user's Configuration.
 */
public class UserSettingsAsyncTask extends BaseAsyncTask {

    public UserSettingsAsyncTask(Context context, boolean showProgress, LoggedInUserDetailsRequest request) {
        // The token is read once, when the task is built, so a token stored later is not seen by
        // this task.
        super(context, showProgress, WebServiceUrl.getLoggedInUserSettingsURL(), new SharedPrefs(context).getAccessToken(), request);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        try {
            // The cast relies on mRequest holding the LoggedInUserDetailsRequest passed to the
            // constructor.
            String json = WebService.getUserSettings(mAuthToken, (LoggedInUserDetailsRequest) mRequest);
            BaseResponse response = (BaseResponse) JsonUtil.convertJsonToModel(json, KarmaUtils.getModelType(mUrl));
            if (response != null)
                response.setJson(json);
            return response;
        } catch (UnsupportedEncodingException e) {
            // An encoding failure gives null, the same result as an answer that does not parse.
            return null;
        }
    }
}
