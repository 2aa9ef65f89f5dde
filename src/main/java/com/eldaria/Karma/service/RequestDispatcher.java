/*
 * Turns an offline request carried in an intent into a stored database row and an hourly
 * background job. onHandleIntent reads the OfflineSupportData extra, stores its display and
 * request parts as JSON through OfflineSupportDao, and uses the returned row id as the
 * JobScheduler job id. getURL picks the endpoint from the request type, and setRequestDispatcher
 * hands that URL to JobSchedulerService through the job extras.
 */
package com.eldaria.Karma.service;

import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.response.OfflineSupportData;
import com.eldaria.Karma.service.jobScheduler.JobSchedulerService;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.WebServiceUrl;

public class RequestDispatcher extends IntentService {

    public RequestDispatcher() {
        super("RequestDispatcher");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing "request" extra ends the call before anything is stored or scheduled.
        OfflineSupportData data = (OfflineSupportData) intent.getSerializableExtra("request");
        if (data == null) {
            return;
        }
        String requestFor = JsonUtil.convertModelToJson(data.getDisplayData());
        String request = JsonUtil.convertModelToJson(data.getRequestData());
        // The returned row id becomes the job id, which lets SyncOfflineDataService cancel this
        // job by the same id once the row is sent.
        int id = OfflineSupportDao.getInstance(this).insertOrReplace(requestFor, request, data.getRequestType());
        setRequestDispatcher(id, getURL(data.getRequestType()));
    }

    private void setRequestDispatcher(int id, String url) {
        // Types with no mapped URL, such as GIVE_FEEDBACK here, stay stored but get no job.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString("url", url);
        ComponentName serviceName = new ComponentName(this, JobSchedulerService.class);
        // 60 * 60 * 1000 = 3,600,000 ms, so the job repeats hourly, and scheduling again with the
        // same id replaces the earlier job.
        JobInfo jobInfo = new JobInfo.Builder(id, serviceName)
                .setPeriodic(60 * 60 * 1000L)
                .setExtras(extras)
                .build();
        JobScheduler scheduler = (JobScheduler)  getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.schedule(jobInfo);
    }

    private String getURL(RequestType requestType) {
        // A null request type throws NullPointerException in the switch.
        switch (requestType) {
            case GET_FEEDBACK: return WebServiceUrl.raisedRequestUrl();
            case GIVE_RECOGNITION: return WebServiceUrl.submitRecognizationUrl();
            case COMMENT: return WebServiceUrl.sendCommentUrl();
            default: return null;
        }
    }
}
