/*
 * Gets the Firebase instance-ID push token and registers it with the server together with the
 * user, organisation and Android device id. onCreate prepares SharedPrefs before onHandleIntent
 * starts the asynchronous token request. Its completion listener calls
 * sendRegistrationTokenToServer, which posts the request through KarmaAsyncTask with this service
 * as the listener. onAsyncTaskFinished stores the registration id on success and stops the
 * service.
 */
package com.eldaria.Karma.service.firebaseService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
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
    /**
     * Set in onCreate, which runs before onHandleIntent, so the listener and the callbacks can use
     * it without a null check.
     */
    private SharedPrefs mSharedPrefs;

    public TokenRegistrationIntentService() {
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
        // onHandleIntent returns as soon as the listener is attached; the token arrives later in
        // onComplete.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // A failed token fetch is only logged and nothing is sent to the server.
                        if (!task.isSuccessful()) {
                            Log.d("Error", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token  = null;
                        // Below KitKat the token stays null and is still sent as the registration
                        // id.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            token = Objects.requireNonNull(task.getResult()).getToken();
                        sendRegistrationTokenToServer(token);
                        Log.d("RefreshToken", "token received");
                    }
                });
    }


    private void sendRegistrationTokenToServer(String token) {
        RegisterPushTokenRequest request = new RegisterPushTokenRequest();
        request.setOrgId(mSharedPrefs.getOrgId());
        request.setUserId(mSharedPrefs.getUserId());
        // ANDROID_ID identifies the device, while the push token goes separately into the
        // registration id.
        request.setDeviceId(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        request.setDeviceType("android");
        request.setRegistrationId(token);

        // The false argument and the access token are passed straight to KarmaAsyncTask; the
        // result comes back through onAsyncTaskFinished.
        KarmaAsyncTask asyncTask = new KarmaAsyncTask(this, false, WebServiceUrl.pushTokenUrl(), mSharedPrefs.getAccessToken(),
                request);
        asyncTask.setOnAsyncTaskFinishedListener(this);
        asyncTask.execute();
    }

    @Override
    public void onAsyncTaskFinished(String API, Request request, BaseResponse baseResponse) {
        // The cast is valid because the only request this service sends is a
        // RegisterPushTokenRequest.
        if(baseResponse != null && baseResponse.getResponse().isSuccess()) {
            RegisterPushTokenRequest pushTokenRequest = (RegisterPushTokenRequest) request;
            // setDeviceId stores the push token (the registration id), not the ANDROID_ID sent as
            // the device id.
            mSharedPrefs.setDeviceId(pushTokenRequest.getRegistrationId());
        }
        // Runs after both success and failure, so the service stops once the server call ends.
        stopSelf();
    }
}
