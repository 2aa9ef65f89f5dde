/*
 * Lists pending feedback entries fetched for the signed-in user from the pending-with-other URL,
 * as a swipeable, searchable list loaded in pages of ConstantUtils.LIST_LIMIT. callFeedbackApi
 * sends each page request with KarmaAsyncTask, and onAsyncTaskFinished routes every reply by its
 * URL to list loading, delete or reminder handling. A page that arrives while the adapter is empty
 * is cached and then merged with queued offline requests on a background task before setData shows
 * it; any later page goes straight to setData. Offline, the cached data is requested instead, and
 * getCacheData feeds it through the same merge. The two swipe buttons open a confirm dialog, and
 * mPosition carries the chosen row from the click to the delete reply.
 */
package com.eldaria.Karma.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.SelectEventAndMemberForFeedbackActivity;
import com.eldaria.Karma.adapter.FeedbackPendingAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.CacheDataDao;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.fragment.dialog.TransparentPendingWithOtherPopup;
import com.eldaria.Karma.model.request.EmployeeRequest;
import com.eldaria.Karma.model.request.FeedbackRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.PendingFeedback;
import com.eldaria.Karma.model.response.PendingFeedbackList;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.google.gson.reflect.TypeToken;
import com.bellaro.swipe.SwipeMenu;
import com.bellaro.swipe.SwipeMenuCreator;
import com.bellaro.swipe.SwipeMenuItem;
import com.bellaro.swipe.SwipeMenuListView;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.List;

public class PendingWithOthersFragment extends BaseFragment implements View.OnClickListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener, BaseAsyncTask.OnAsyncTaskFinishedListener, AbsListView.OnScrollListener, SwipeMenuListView.OnMenuItemClickListener {
    private EditText mSearchEditText;
    /**
     * True while the search box holds text, which keeps onScroll from requesting pages while the
     * adapter shows a filtered subset.
     */
    private boolean mIsSearching;
    /**
     * Cleared when a page comes back with fewer than 10 rows or the device is offline. This stops
     * onScroll from asking for more until a reload from start 0.
     */
    private boolean mIsMore;
    /**
     * Adapter position of the row chosen for deletion, or -1 after a reminder is chosen; it is
     * read when the delete reply arrives.
     */
    private int mPosition;
    /**
     * Set just before a page request is executed and cleared when its reply (or a null result)
     * comes back, so onScroll cannot fire a second page request meanwhile.
     */
    private boolean mIsAsyncTaskCalling;
    /**
     * Supplies the user ID, org ID, access token and the tutorial flag; it is created in
     * onCreateView, so it exists before onViewCreated uses it.
     */
    private SharedPrefs mPrefs;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds every loaded row, including queued offline ones, and provides the filter used by the
     * search box.
     */
    private FeedbackPendingAdapter mFeedbackPendingAdapter;
    /**
     * Queued offline requests put in front of the first page; the server does not count them.
     */
    private int mQueuedCount;

    public static PendingWithOthersFragment newInstance() {
        return new PendingWithOthersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback_pending_others, container, false);
        mPrefs = new SharedPrefs(getActivity());
        // Paging is allowed from the first load until setData or an offline load clears this.
        mIsMore = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before callFeedbackApi, which reads its list, and the refresh
        // layout is assigned before the call for the same reason.
        setAdapter(view.findViewById(R.id.swiping_list_view));
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSearchEditText = view.findViewById(R.id.search_edit_text);
        mSearchEditText.addTextChangedListener(this);
        view.findViewById(R.id.new_request).setOnClickListener(this);
        view.findViewById(R.id.search_clear).setOnClickListener(this);
        callFeedbackApi(view, 0);
        // Runs after the first request is sent, so the tutorial overlay can appear while the list
        // loads.
        showTutorialPopup();
    }

    /**
     * Starts the adapter with an empty list; rows only ever arrive through setData.
     */
    private void setAdapter(SwipeMenuListView list_item) {
        SwipeMenuCreator creator = createSwipeListMenu();
        list_item.setMenuCreator(creator);
        list_item.setSwipeDirection(1);
        mFeedbackPendingAdapter = new FeedbackPendingAdapter(getContext(), new ArrayList<>(), true);
        list_item.setAdapter(mFeedbackPendingAdapter);
        list_item.setOnScrollListener(this);
        list_item.setOnMenuItemClickListener(this);
    }

    /**
     * Requests one page starting at server row start; view must be non-null, since the offline
     * branch and the start-0 branch both look up views in it.
     */
    private void callFeedbackApi(View view, int start) {
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (mFeedbackPendingAdapter.getList().isEmpty()) {
                // Cached data is loaded only when no rows are shown, so rows already on screen are
                // not replaced.
                callGetCacheDataAsyncTask(RequestType.PENDING_WITH_OTHER);
            }
            mIsMore = false;
            // A scroll to the end showed the footer for a page that is not coming.
            view.findViewById(R.id.progress_footer).setVisibility(View.GONE);
            return;
        }
        if (start == 0) {
            // A full reload hides the empty-state layout and the list, and shows the central
            // progress view until the reply arrives.
            view.findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
            // onAsyncTaskFinished clears the old rows before adding this page, as the start is 0.
            mSwipeRefreshLayout.setRefreshing(true);
            view.findViewById(R.id.progress_place_holder).setVisibility(View.VISIBLE);
            view.findViewById(R.id.swiping_list_view).setVisibility(View.GONE);
            // Paging resumes after the last page or an offline load.
            mIsMore = true;
        }
        mIsAsyncTaskCalling = true;
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setUserId(mPrefs.getUserId());
        feedbackRequest.setStart(start);
        // setData compares the size of each returned page with this same limit to decide whether
        // more pages exist.
        feedbackRequest.setLimit(ConstantUtils.LIST_LIMIT);
        feedbackRequest.setOrgId(mPrefs.getOrgId());
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), false, WebServiceUrl.getPendingWithOtherFeedbackUrl(), mPrefs.getAccessToken(), feedbackRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    /**
     * Items are added in order, so delete gets menu index 0 and reminder index 1, matching the
     * switch in onMenuItemClick.
     */
    public SwipeMenuCreator createSwipeListMenu() {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(R.color.app_theme_red);
                deleteItem.setWidth(KarmaUtils.dp2px(getContext(), ConstantUtils.FEEDBACK_BUTTON_WIDTH));
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
                SwipeMenuItem reminderItem = new SwipeMenuItem(getActivity());
                reminderItem.setBackground(R.color.colorAccent);
                reminderItem.setWidth(KarmaUtils.dp2px(getContext(), ConstantUtils.FEEDBACK_BUTTON_WIDTH));
                reminderItem.setTitle(getString(R.string.reminder));
                reminderItem.setTitleSize(14);
                reminderItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(reminderItem);
            }
        };
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty text ends search mode, and filtering with it shows the whole list again.
        mIsSearching = s.length() > 0;
        mFeedbackPendingAdapter.getFilter().filter(s);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_request:
                // Opens the event-and-member picker with a RaiseRequestData marked as a self
                // request, passed as a serializable extra.
                RaiseRequestData selfRequests = new RaiseRequestData();
                selfRequests.setSelfRequest(true);
                Intent intent = new Intent(getActivity(), SelectEventAndMemberForFeedbackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Const.SEND_DATAOBJECT, selfRequests);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.search_clear:
                // Clearing the text fires afterTextChanged, which resets mIsSearching and the
                // filter.
                mSearchEditText.getText().clear();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always reloads from start 0, which clears the old rows once the reply
        // comes.
        callFeedbackApi(getView(), 0);
    }

    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse result) {
        // getString and getContext need an attached fragment, so replies arriving after detachment
        // are dropped.
        if (!isAdded()) {
            return;
        }
        // A null result means the reply could not be parsed; only a page request also needs its
        // loading state undone.
        if (result == null) {
            ShowPopup.showToast(getContext(), getString(R.string.parsing_error));
            // A page load is over all the same: paging may ask again, the progress views go and
            // the rows come back from behind the spinner.
            if (url.equals(WebServiceUrl.getPendingWithOtherFeedbackUrl())) {
                mIsAsyncTaskCalling = false;
                mSwipeRefreshLayout.setRefreshing(false);
                if (getView() != null) {
                    getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
                    getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
                    getView().findViewById(R.id.swiping_list_view).setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        if (url.equals(WebServiceUrl.getPendingWithOtherFeedbackUrl())) {
            if (!isAdded()) {
                return;
            }
            mIsAsyncTaskCalling = false;
            // Only a full reload (start 0) clears the old rows; a page that comes back during a
            // refresh is added to them.
            if (((FeedbackRequest) request).getStart() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
                mFeedbackPendingAdapter.resetArrayList();
            }
            if (getView() != null) {
                getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
                getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
            }
            // The progress views are already hidden, so a server error leaves just the toast with
            // the error code.
            if (!result.getResponse().isSuccess()) {
                ShowPopup.showToast(getContext(), result.getResponse().getError().getError_code());
                return;
            }
            PendingFeedbackList pendingFeedbackList = (PendingFeedbackList) result.getResponse().getData();
            // An empty adapter means this is the first page: its raw JSON is stored under the
            // PENDING_WITH_OTHER label for offline use, and queued offline requests are merged in
            // before display.
            if (mFeedbackPendingAdapter.getList().isEmpty()) {
                CacheDataDao.getInstance(getContext()).insertOrReplace(RequestType.PENDING_WITH_OTHER.getLabel(), result.getJson());
                new GetDataFromDataBase(pendingFeedbackList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Later pages skip the cache and the offline merge and go straight to setData.
                setData(pendingFeedbackList);
            }

        } else if (url.equals(WebServiceUrl.getFeedbackDeleteUrl())) {
            // On failure the row stays in the list and the error code is shown.
            if (!result.getResponse().isSuccess()) {
                ShowPopup.showToast(getContext(), result.getResponse().getError().getError_code());
            } else if (mPosition >= 0) {
                // A reminder sets mPosition to -1, so only a row picked for deletion is ever
                // removed here, and only once the server has deleted it.
                mFeedbackPendingAdapter.removeItem(mPosition);
                mFeedbackPendingAdapter.notifyDataSetChanged();
            }
        } else if (url.equals(WebServiceUrl.getFeedbackReminderUrl())) {
            // The success popup is shown only when the server accepts the reminder.
            if (result.getResponse().isSuccess()) {
                ShowPopup.popup(getActivity(), getString(R.string.reminder_has_been_successfully_sent_to), null).show();
            } else {
                ShowPopup.showToast(getContext(), result.getResponse().getError().getError_code());
            }
        }
    }

    /**
     * Shows the empty-state layout with the given texts; it does nothing once the view is gone.
     */
    private void showPlaceHolder(String heading, String description) {
        if (getView() != null) {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
            TextView tv_heading = (TextView) getView().findViewById(R.id.place_holder_header);
            TextView tv_description = (TextView) getView().findViewById(R.id.place_holder_description);
            tv_heading.setText(heading);
            tv_description.setText(description);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A page is requested only when the last row is visible, no page request is running, more
        // pages may exist, the list is not empty and no search is active. With 12 rows of which 2
        // are queued offline, the request asks for start 12 - 2 = 10.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && !mIsAsyncTaskCalling && mIsMore && totalItemCount > 0 && !mIsSearching) {
            // The footer spinner is hidden again when the page reply comes back, or at once when
            // offline.
            if (getView() != null)
                getView().findViewById(R.id.progress_footer).setVisibility(View.VISIBLE);
            // The next start is the number of server rows held. For example, after 10 rows the
            // request asks for start 10.
            callFeedbackApi(getView(), totalItemCount - mQueuedCount);
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The row is read before the switch, so both dialogs can show its data.
        PendingFeedback pendingFeedback = (PendingFeedback) mFeedbackPendingAdapter.getItem(position);
        switch (index) {
            case 0: // This is Delete button position
                popupDeleteAndRaiseRequest(false, pendingFeedback).show();
                // Kept for the delete reply, which removes this position only if the server
                // reports success.
                mPosition = position;
                break;
            case 1: // This is Reminder button position
                // -1 marks that no row should be removed by a later delete reply.
                mPosition = -1;
                popupDeleteAndRaiseRequest(true, pendingFeedback).show();
                break;
        }
        return false;
    }

    /**
     * isReminder true builds the reminder dialog, false builds the delete dialog. The dialog
     * cannot be dismissed by back or an outside touch, so the user must pick yes or no.
     */
    public Dialog popupDeleteAndRaiseRequest(final boolean isReminder, final PendingFeedback pendingFeedback) {
        final Dialog mdialog = new Dialog(getActivity());
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(false);
        mdialog.setContentView(R.layout.pending_dialog);

        TextView title = (TextView) mdialog.findViewById(R.id.reminder_title);
        // The same layout serves both actions; only the title and the message differ.
        title.setText(getString(isReminder ? R.string.reminder : R.string.delete_request));

        TextView text = (TextView) mdialog.findViewById(R.id.reminder_text);
        String name = pendingFeedback.getName();
        // The reminder message puts the row's name into the format string, while the delete
        // message is fixed.
        text.setText(isReminder ? String.format(getString(R.string.do_you_want_to_send_reminder), name) : getString(R.string.do_you_want_to_delete_this_request));

        mdialog.findViewById(R.id.img_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The yes button sends the matching request and then closes the dialog; the
                // request method checks the network itself.
                if (isReminder) {
                    setReminder(pendingFeedback);
                } else {
                    setDelete(pendingFeedback);
                }
                mdialog.dismiss();
            }
        });
        mdialog.findViewById(R.id.img_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        return mdialog;
    }

    /**
     * Sends a reminder for the row, using its user ID as the employee and its response ID as the
     * action; offline, a popup is shown and nothing is sent.
     */
    public void setReminder(PendingFeedback pendingFeedback) {
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            ShowPopup.popup(getActivity(), getString(R.string.internet_connection_error_after_login_online_mode), null).show();
            return;
        }
        EmployeeRequest newRequest = new EmployeeRequest();
        newRequest.setUserId(mPrefs.getUserId());
        newRequest.setOrgId(mPrefs.getOrgId());
        newRequest.setNotificationId("");
        newRequest.setEmployeeId(pendingFeedback.getUserId());
        newRequest.setActionId(pendingFeedback.getResponseId());
        newRequest.setActionType(5);
        newRequest.setName(pendingFeedback.getName());
        // The reply comes back through onAsyncTaskFinished under the reminder URL.
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), true, WebServiceUrl.getFeedbackReminderUrl(), mPrefs.getAccessToken(), newRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    /**
     * Asks the server to delete the request whose ID is the row's response ID; the row is removed
     * only later, in onAsyncTaskFinished, using mPosition.
     */
    public void setDelete(PendingFeedback pendingFeedback) {
        // Offline, only a popup appears; the row and mPosition are left as they are.
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            ShowPopup.popup(getActivity(), getString(R.string.internet_connection_error_after_login_online_mode), null).show();
            return;
        }
        EmployeeRequest employeeRequest = new EmployeeRequest();
        employeeRequest.setUserId(mPrefs.getUserId());
        employeeRequest.setOrgId(mPrefs.getOrgId());
        employeeRequest.setRequestId(pendingFeedback.getResponseId());
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), true, WebServiceUrl.getFeedbackDeleteUrl(), mPrefs.getAccessToken(), employeeRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    /**
     * Shows one page of rows; it returns early if the view is gone, for example when a background
     * merge finishes after the view is destroyed.
     */
    private void setData(PendingFeedbackList pendingFeedbackList) {
        if (getView() == null) return;

        // A short page is taken to be the last one: with a limit of 10, a page of 7 rows stops
        // further paging until the next reload from start 0.
        if (pendingFeedbackList.getPendingFeedbacks().size() < ConstantUtils.LIST_LIMIT) {
            mIsMore = false;
        }
        mFeedbackPendingAdapter.updateData(pendingFeedbackList.getPendingFeedbacks());
        // An empty adapter after the update shows the empty-state texts instead of the list.
        if (mFeedbackPendingAdapter.getList().isEmpty()) {
            showPlaceHolder(getString(R.string.pending_feedback_empty_list_heading_message), getString(R.string.pending_feedback_empty_list_description_message));
        } else {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.swiping_list_view).setVisibility(View.VISIBLE);
            mFeedbackPendingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the thread pool to read queued offline requests, and puts their feedback rows in
     * front of the server rows in the list it was given, which it changes in place.
     */
    private class GetDataFromDataBase extends AsyncTask<Void, Void, PendingFeedbackList> {
        private PendingFeedbackList mPendingFeedbackList;

        GetDataFromDataBase(PendingFeedbackList pendingFeedbackList) {
            this.mPendingFeedbackList = pendingFeedbackList;
        }

        @Override
        protected PendingFeedbackList doInBackground(Void... params) {
            List<PendingFeedback> list = mPendingFeedbackList.getPendingFeedbacks();
            int serverRows = list.size();
            // Each stored JSON string is parsed as a PendingFeedbackList; entries that do not
            // parse or have no rows are skipped.
            List<String> offlineRequestJsonList = OfflineSupportDao.getInstance(getContext()).getRequestJson(RequestType.GET_FEEDBACK);
            for (String offlineRequestJson : offlineRequestJsonList) {
                PendingFeedbackList offlineObject = (PendingFeedbackList) JsonUtil.convertJsonToModel(offlineRequestJson, new TypeToken<PendingFeedbackList>() {
                }.getType());
                if (offlineObject != null && offlineObject.getPendingFeedbacks() != null) {
                    // Each insert goes to index 0, so rows from later queued entries come before
                    // rows from earlier ones: queued A then B gives B's rows, A's rows, then the
                    // server rows.
                    list.addAll(0, offlineObject.getPendingFeedbacks());
                }
            }
            // Counts only the rows added here: 10 server rows plus 3 queued gives 13 - 10 = 3,
            // which onScroll subtracts to get the next server start.
            mQueuedCount = list.size() - serverRows;
            return mPendingFeedbackList;
        }

        @Override
        protected void onPostExecute(PendingFeedbackList pendingFeedbackList) {
            super.onPostExecute(pendingFeedbackList);
            // onPostExecute runs on the main thread, so setData can update the views.
            setData(pendingFeedbackList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void getCacheData(BaseResponse response) {
        PendingFeedbackList pendingFeedbackList;
        // A missing or failed cached response becomes an empty list, so queued offline rows can
        // still show, or else the empty-state texts.
        if (response != null && response.getResponse() != null && response.getResponse().isSuccess()) {
            pendingFeedbackList = (PendingFeedbackList) response.getResponse().getData();
        } else {
            pendingFeedbackList = new PendingFeedbackList();
            pendingFeedbackList.setPendingFeedbacks(new ArrayList<>());
        }
        // Cached data goes through the same offline merge as a first page from the server.
        new GetDataFromDataBase(pendingFeedbackList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showTutorialPopup() {
        // The popup appears while the stored flag is false and the flag is then set to true, so it
        // shows only once for the stored preferences.
        if (!mPrefs.getIsPendingFirstTime()) {
            new TransparentPendingWithOtherPopup(getContext()).show();
            mPrefs.setIsPendingFirstTime(true);
        }
    }

}
