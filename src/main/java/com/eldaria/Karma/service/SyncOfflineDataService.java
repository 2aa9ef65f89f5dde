/*
 * Sends every stored offline request to the server in order, reporting progress through local
 * broadcasts. onHandleIntent resets the sync status, counts the stored rows, and either reports
 * that there is nothing to sync, reports a connection error, or starts startSyncing. startSyncing
 * repeatedly posts the first stored row, deletes it and cancels its job on success, or marks it
 * through updateRequestStatus on failure. Listeners receive each message on the
 * "sync_offline_data" action under the "message" extra.
 */
package com.eldaria.Karma.service;

import android.app.IntentService;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.OfflineSupportData;
import com.eldaria.Karma.utils.HttpURLConnectionUtil;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.utility.SharedPrefs;

public class SyncOfflineDataService extends IntentService {

    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String ACCEPT_TYPE = "application/json";
    /**
     * Row count read at the start of each run; it is set but not read again in this class.
     */
    private int mTotalNoOfRecord;

    public SyncOfflineDataService() {
        super("SyncOfflineData");
    }

    public static void startService(Context context) {
        Intent service = new Intent(context, SyncOfflineDataService.class);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Runs before the count so that getNumberOfData and getFirstRow read the table after
            // the reset.
            OfflineSupportDao.getInstance(this).resetSyncStatus();
            mTotalNoOfRecord = OfflineSupportDao.getInstance(this).getNumberOfData();
            if (mTotalNoOfRecord == 0) {
                sendBroadcast(getString(R.string.nothing_to_sync));
            } else if (!ConnectivityController.isNetworkAvailable(this)) {
                sendBroadcast(getString(R.string.internet_connection_error_after_login));
                return;
            } else {
                sendBroadcast(getString(R.string.start_sync_messgae));
                startSyncing();
            }
            stopSelf();
        }
    }

    /**
     * Calls itself after each row, so each round reads the current first row again; the loop ends
     * only when getNumberOfData returns 0 or getFirstRow returns nothing usable, so
     * updateRequestStatus and clearRequest must change what those reads return.
     */
    private void startSyncing() {
        if (OfflineSupportDao.getInstance(this).getNumberOfData() == 0) {
            sendBroadcast(getString(R.string.offline_data_sync_successfully_message));
            return;
        }
        SharedPrefs sharedPrefs = new SharedPrefs(this);
        OfflineSupportData<String, String> data = OfflineSupportDao.getInstance(this).getFirstRow();
        if (data != null && data.getRequestType() != null) {
            String url = getRequestedUrl(data.getRequestType());
            // A row whose type has no URL is marked and skipped instead of being posted.
            if (TextUtils.isEmpty(url)) {
                OfflineSupportDao.getInstance(this).updateRequestStatus(data.getRequestId());
                startSyncing();
                return;
            }
            String response =  HttpURLConnectionUtil.post(url, sharedPrefs.getAccessToken(), ACCEPT_TYPE, ACCEPT_TYPE, data.getRequestData());
            // An empty response, for example when the post fails, marks the row and moves on to
            // the next one.
            if (TextUtils.isEmpty(response)) {
                OfflineSupportDao.getInstance(this).updateRequestStatus(data.getRequestId());
                startSyncing();
                return;
            }
            // The response model class is chosen from the URL, so each endpoint parses into its
            // own BaseResponse subtype.
            BaseResponse baseResponse =(BaseResponse) JsonUtil.convertJsonToModel(response, KarmaUtils.getModelType(url));
            // On success, the row is removed and the periodic job that RequestDispatcher scheduled
            // under this id is cancelled.
            if (baseResponse != null && baseResponse.getResponse().isSuccess()) {
                OfflineSupportDao.getInstance(this).clearRequest(data.getRequestId());
                ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(data.getRequestId());
            } else {
                OfflineSupportDao.getInstance(this).updateRequestStatus(data.getRequestId());
            }
            startSyncing();
        }
    }

    private String getRequestedUrl(RequestType requestType) {
        switch (requestType) {
            case GIVE_RECOGNITION: return WebServiceUrl.submitRecognizationUrl();
            case COMMENT: return WebServiceUrl.sendCommentUrl();
            case GIVE_FEEDBACK: return WebServiceUrl.giveFeedbackUrl();

            case GET_FEEDBACK: return WebServiceUrl.raisedRequestUrl();
            default: return null;
        }
    }

    private void sendBroadcast(String message) {
        // Only local receivers registered for this action get the message.
        Intent broadCastIntent = new Intent("sync_offline_data");
        broadCastIntent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadCastIntent);
    }
}
