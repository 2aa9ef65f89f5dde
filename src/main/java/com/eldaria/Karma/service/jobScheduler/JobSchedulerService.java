/*
 * Replays a stored offline API request when its scheduled job runs, using the job id as the key
 * into OfflineSupportDao and the job's url extra as the target. onStartJob loads the saved JSON,
 * sends it through an OfflineSupportAsyncTask with the stored access token, and reports the job as
 * still running. When the upload ends, onUploadFinished finishes the job. On success it deletes
 * the stored request and cancels the job id, and on a server-reported failure it schedules an
 * hourly periodic job under the same id. A null response neither deletes nor reschedules.
 */
package com.eldaria.Karma.service.jobScheduler;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.eldaria.Karma.asynctask.OfflineSupportAsyncTask;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.utils.ConstantUtils;
import com.bellaro.utility.SharedPrefs;

/**
 * job dispatcher class to send pending api request
 */
public class JobSchedulerService extends JobService {
    private String TAG = JobSchedulerService.class.getName();

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        final int requestID = jobParameters.getJobId();
        SharedPrefs sharedPrefs = new SharedPrefs(this);

        String requestJSON = OfflineSupportDao.getInstance(this).getRequestJson(requestID);
        // A job scheduled without this extra gives a null url, which also stops
        // setRequestDispatcher from rescheduling after a failure.
        String url = jobParameters.getExtras().getString(ConstantUtils.EXTRA_FOR_URL);
        OfflineSupportAsyncTask offlineSupportAsyncTask = new OfflineSupportAsyncTask(getApplicationContext(),
                url, sharedPrefs.getAccessToken(), requestJSON);
        // Each job keeps its own id and parameters, since one service instance may run several
        // jobs at a time.
        offlineSupportAsyncTask.setOnAsyncTaskFinishedListener(new OfflineSupportAsyncTask.OnAsyncTaskFinishedListener() {
            @Override
            public void onAsyncTaskFinished(String url, String jsonString, BaseResponse response) {
                onUploadFinished(jobParameters, requestID, url, response);
            }
        });
        offlineSupportAsyncTask.execute();
        // The job runs until the upload ends and jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    private void onUploadFinished(JobParameters jobParameters, int requestID, String url, BaseResponse response) {
        // Passing false means the system never retries this run itself; retries come only from the
        // periodic job.
        jobFinished(jobParameters, false);
        if (response == null) {
            return;
        } else if (!response.getResponse().isSuccess()) {
            // Example: a failed upload for request 42 schedules job 42 to run every 60 * 60 * 1000
            // = 3,600,000 ms.
            setRequestDispatcher(requestID, url);
        } else {
            OfflineSupportDao.getInstance(this).clearRequest(requestID);
            ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(requestID);
        }
    }

    /**
     * schedule a periodic job that resends the pending request.
     *
     * @param jobId : int
     * @param url   : String
     */
    private void setRequestDispatcher(int jobId, String url) {
        if (!TextUtils.isEmpty(url)) {
            PersistableBundle extras = new PersistableBundle();
            extras.putString(ConstantUtils.EXTRA_FOR_URL, url);

            // Reusing jobId replaces any job already scheduled under that id.
            JobInfo.Builder builder = new JobInfo.Builder(jobId,
                    new ComponentName(this, JobSchedulerService.class))
                    .setPeriodic(60 * 60 * 1000L)
                    .setExtras(extras);
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }
}
