/*
 * Base fragment that requires its host to implement OnFragmentInteractionListener, keeping a
 * reference to it from attach until detach. It can also load a cached response for a RequestType
 * on a background thread. The cached JSON is turned into a BaseResponse subclass, chosen from the
 * endpoint URL mapped to that request type, and the result is handed to the getCacheData hook on
 * the main thread. Subclasses override getCacheData and onNotifyDataChanged to react to the data.
 */
package com.eldaria.Karma.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;

public class BaseFragment extends Fragment {

    private OnFragmentInteractionListener mOnFragmentInteractionListener;

    public BaseFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any activity that hosts a subclass must implement the interface, or attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Returns null before onAttach and after onDetach, so callers have to check for null.
     */
    public OnFragmentInteractionListener getOnFragmentInteractionListener() {
        return mOnFragmentInteractionListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the fragment no longer holds the activity once it is
        // detached.
        mOnFragmentInteractionListener = null;
    }

    public interface OnFragmentInteractionListener {
        void OnFragmentInteraction(Uri uri);
    }

    public void callGetCacheDataAsyncTask(RequestType requestType) {
        GetCacheDataAsyncTask getCacheDataAsyncTask = new GetCacheDataAsyncTask(requestType);
        // The thread pool executor lets several cache loads run in parallel rather than queuing
        // behind each other, as plain execute would.
        getCacheDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class GetCacheDataAsyncTask extends AsyncTask<Void, View, BaseResponse> {

        private RequestType mRequestType;

        GetCacheDataAsyncTask(RequestType requestType) {
            mRequestType = requestType;
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            String data = CacheDataDao.getInstance(getContext()).getCacheData(mRequestType.getLabel());
            // An empty or missing cache entry delivers null to getCacheData, so overrides must
            // handle null.
            if (TextUtils.isEmpty(data)) {
                return null;
            } else {
                // The model class is looked up from the endpoint URL, which ties each request type
                // to the response type of its web service.
                BaseResponse baseResponse = (BaseResponse) JsonUtil.convertJsonToModel(data,
                        KarmaUtils.getModelType(getUrl(mRequestType)));
                Bundle bundle = new Bundle();
                bundle.putSerializable("parse_json_data", baseResponse);
                return baseResponse;
            }
        }

        @Override
        protected void onPostExecute(BaseResponse baseResponse) {
            super.onPostExecute(baseResponse);
            getCacheData(baseResponse);
        }

        /**
         * Request types with no case here give null. PENDING_WITH_ME and PENDING_WITH_OTHER share
         * one URL, so both parse into the same model type.
         */
        private String getUrl(RequestType requestType) {
            String webServiceUrl = null;
            switch (requestType) {

                case KARMA_MY_SCORE:
                    webServiceUrl = WebServiceUrl.getLoggedInUserDetailURL();
                    break;
                case KARMA_TEAM_SCORE:
                    webServiceUrl = WebServiceUrl.getTeamInfoUrl();
                    break;
                case TEAM_LEADER_BOARD:
                    webServiceUrl = WebServiceUrl.getTeamLeaderboardUrl();
                    break;
                case KARMA_WALL:
                    webServiceUrl = WebServiceUrl.getKarmaDetailsUrl();
                    break;
                case FEEDBACK_PROVIDER:
                    webServiceUrl = WebServiceUrl.getFeedbackProvidedUrl();
                    break;
                case FEEDBACK_RECEIVER:
                    webServiceUrl = WebServiceUrl.getFeedbackReceivedUrl();
                    break;
                case PENDING_WITH_ME:
                case PENDING_WITH_OTHER:
                    webServiceUrl = WebServiceUrl.getPendingWithOtherFeedbackUrl();
                    break;
                case RECOGNITION_PROVIDER:
                    webServiceUrl = WebServiceUrl.getRecognitionProvidedUrl();
                    break;
                case RECOGNITION_RECEIVER:
                    webServiceUrl = WebServiceUrl.getRecognitionReceivedUrl();
                    break;
            }
            return webServiceUrl;
        }
    }

    /**
     * Runs on the main thread from onPostExecute, so overrides may touch views directly.
     */
    public void getCacheData(BaseResponse baseResponse) {
        // called with the cached data; override to send it to the UI
    }

    public void onNotifyDataChanged(BaseResponse baseResponse) {
        // override to be notified of data changes
    }
}
