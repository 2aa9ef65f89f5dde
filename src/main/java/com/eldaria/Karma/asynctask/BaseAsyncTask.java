package com.eldaria.Karma.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bellaro.utility.ShowPopup;
import com.eldaria.Karma.R;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;

/**
 * Base of the server calls that answer in the BaseResponse envelope. The answer goes to the
 * listener on the main thread with the url the task was given; it is null on a network or parse
 * failure. With showProgress and an Activity context, a progress dialog shows while it runs.
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Void, BaseResponse> {

    public interface OnAsyncTaskFinishedListener {
        void onAsyncTaskFinished(String url, Request request, BaseResponse response);
    }

    protected final Context mContext;
    protected final String mUrl;
    protected final String mAuthToken;
    protected final Request mRequest;
    private final boolean mShowProgress;
    private OnAsyncTaskFinishedListener mListener;
    private Dialog mProgressDialog;

    protected BaseAsyncTask(Context context, boolean showProgress, String url, String authToken, Request request) {
        mContext = context;
        mShowProgress = showProgress;
        mUrl = url;
        mAuthToken = authToken;
        mRequest = request;
    }

    /**
     * A null listener is allowed: the answer is then dropped.
     */
    public void setOnAsyncTaskFinishedListener(OnAsyncTaskFinishedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mShowProgress && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mProgressDialog = ShowPopup.progressDialog(mContext, mContext.getString(R.string.please_wait));
            mProgressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        if (mProgressDialog != null && mProgressDialog.isShowing() && ShowPopup.checkContext(mContext))
            mProgressDialog.dismiss();
        if (mListener != null)
            mListener.onAsyncTaskFinished(mUrl, mRequest, response);
    }
}
