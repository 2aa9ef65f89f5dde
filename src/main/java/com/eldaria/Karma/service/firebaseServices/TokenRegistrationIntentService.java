/*
 * Fetches the current Firebase instance token and registers it with the push-token endpoint, along
 * with the stored org and user ids, the ANDROID_ID and the device type "android". onHandleIntent
 * starts the token lookup, and its completion listener calls sendRegistrationTokenToServer, which
 * runs a KarmaAsyncTask with the stored access token and this service as listener.
 * onAsyncTaskFinished saves the token to SharedPrefs on success and then stops the service.
 * mSharedPrefs is set in onCreate and read by the later steps.
 */
package com.eldaria.Karma.service.firebaseServices;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.model.request.RegisterPushTokenRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.bellaro.utility.SharedPrefs;

import java.util.Objects;

public class TokenRegistrationIntentService extends IntentService implements BaseAsyncTask.OnAsyncTaskFinishedListener {
    private static final String TAG = TokenRegistrationIntentService.class.getName();
    private SharedPrefs mSharedPrefs;

    public TokenRegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "service created");
        mSharedPrefs = new SharedPrefs(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The lookup is asynchronous: this method returns before the token arrives, and the flow
        // continues in onComplete.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure nothing is sent, so onAsyncTaskFinished never runs for this
                        // intent.
                        if (!task.isSuccessful()) {
                            Log.d("Error", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = Objects.requireNonNull(task.getResult()).getToken();
                        sendRegistrationTokenToServer(token);

                        // Log
                        Log.d("Refresh Token", "token received");

                    }
                });
    }

    private void sendRegistrationTokenToServer(String registrationId) {
        RegisterPushTokenRequest request = new RegisterPushTokenRequest();
        request.setOrgId(mSharedPrefs.getOrgId());
        request.setUserId(mSharedPrefs.getUserId());
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        request.setDeviceId(deviceId);
        request.setDeviceType("android");
        request.setRegistrationId(registrationId);
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(this, false,
                WebServiceUrl.pushTokenUrl(), mSharedPrefs.getAccessToken(), request);
        // The listener is set before execute so that the result reaches onAsyncTaskFinished.
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse response) {
        // The value saved through setDeviceId is the push token, not the ANDROID_ID sent as
        // deviceId; a null or unsuccessful response leaves it unchanged.
        if (response != null && response.getResponse().isSuccess()) {
            RegisterPushTokenRequest tokenRequest = (RegisterPushTokenRequest) request;
            mSharedPrefs.setDeviceId(tokenRequest.getRegistrationId());
        }
        // Runs whether or not registration succeeded.
        stopSelf();
    }
}
