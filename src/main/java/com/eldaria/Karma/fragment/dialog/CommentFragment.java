/*
 * Shows the comments on one wall entry in a dialog and lets the user post a new one of at most 140
 * characters. Comment pages come from the server through KarmaAsyncTask when the device is online.
 * The first page is merged with locally queued comments for the same response id by
 * GetDataFromDataBase before setData shows it. When offline, only the local queue is read. A sent
 * comment goes to the server, or, with no network, no response or a failed response, is handed to
 * the RequestDispatcher service for later delivery. Either way the comment is added to the list,
 * the entry's count goes up and an "on_comment_send" local broadcast is sent.
 */
package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.CommentAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.dao.OfflineSupportDao;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.model.request.CommentRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Comment;
import com.eldaria.Karma.model.response.CommentList;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.model.response.OfflineSupportData;
import com.eldaria.Karma.service.RequestDispatcher;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.JsonUtil;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.google.gson.reflect.TypeToken;
import com.bellaro.interfaces.PopupOnClickListener;
import com.eldaria.Karma.controler.ConnectivityController;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentFragment extends DialogFragment implements View.OnClickListener, CommentAdapter.OnLoadMoreListener, TextWatcher, BaseAsyncTask.OnAsyncTaskFinishedListener {


    /**
     * Enforced by the edit text's length filter; the counter text in onTextChanged writes 140 on
     * its own, so changing this value alone leaves the shown limit as it is.
     */
    private static final int MAX_COMMENT_LENGTH = 140;

    /**
     * Comment most recently built by sendCommentApi; setUpOfflineData and
     * onSuccessfullySubmitComment read it later, so they always show the last composed comment.
     */
    private Comment mCommentData;
    private ListView mListView;
    private SharedPrefs mPrefs;
    private KarmaWallDetail mKarmaWallDetail;
    private CommentAdapter mCommentAdapter;
    /**
     * Static, so one value is shared by every instance; it is reset to true in onViewCreated and
     * cleared by setData once the server runs out of pages.
     */
    public static boolean mIsMore;
    /**
     * Forwarded unchanged in the send request's feedback flag.
     */
    private boolean mIsFeedbackProvide;

    /**
     * Packs both values into the fragment arguments under the keys that onCreate reads back;
     * onCreate depends on these arguments being present.
     */
    public static CommentFragment newInstance(KarmaWallDetail karmaWallDetail, boolean isFeedbackProvide) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("karma_wall_details", karmaWallDetail);
        bundle.putBoolean("is_feedback_provided", isFeedbackProvide);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKarmaWallDetail = (KarmaWallDetail) getArguments().getSerializable("karma_wall_details");
        mIsFeedbackProvide = getArguments().getBoolean("is_feedback_provided");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPrefs = new SharedPrefs(getActivity());
        // requestFeature has to run before the window gets content, which is why the title is
        // removed here, before the view is returned.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.fragment_comment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            // Opens the soft keyboard together with the dialog so the user can type at once.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = view.findViewById(R.id.comment_list);
        // The adapter starts empty, and this fragment receives its load-more callbacks.
        mCommentAdapter = new CommentAdapter(getActivity(), new ArrayList<Comment>(), this);
        mListView.setAdapter(mCommentAdapter);
        mIsMore = true;
        EditText commentEditText = view.findViewById(R.id.comment_edit_text);
        commentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COMMENT_LENGTH)});
        commentEditText.addTextChangedListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.send_comment).setOnClickListener(this);
        // The list is still empty, so the first page starts at offset 0 and shows the full-screen
        // loader.
        callCommentApi(mCommentAdapter.getCommentList().size(), true);
    }

    /**
     * size is the start offset of the page: with 20 comments already shown, the next request asks
     * from index 20 for LIST_LIMIT items. Offline, the offset is ignored and only locally queued
     * comments are loaded.
     */
    private void callCommentApi(int size, boolean loader) {
        if (!ConnectivityController.isNetworkAvailable(getActivity())) {
            new GetDataFromDataBase(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // The first load swaps the list for a full-screen progress view; load-more passes
            // false and relies on the footer spinner instead.
            if (loader && getView() != null) {
                getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
                getView().findViewById(R.id.progress_place_holder).setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            CommentRequest commentRequest = new CommentRequest();
            commentRequest.setUserId(mKarmaWallDetail.getUserId());
            commentRequest.setOrgId(mPrefs.getOrgId());
            commentRequest.setType(mKarmaWallDetail.getType());
            commentRequest.setStart(size);
            commentRequest.setResponseId(mKarmaWallDetail.getResponseId());
            commentRequest.setLimit(ConstantUtils.LIST_LIMIT);
            KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), false, WebServiceUrl.getCommentUrl(), mPrefs.getAccessToken(), commentRequest);
            karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
            karmaAsyncTask.execute();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                KarmaUtils.hideKeyboard(getContext(), getView());
                getDialog().dismiss();
                break;
            case R.id.send_comment:
                if (getView() != null) {
                    EditText commentEditText = getView().findViewById(R.id.comment_edit_text);
                    // Whitespace-only input trims to empty and gets a popup with no request sent.
                    String text = commentEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        Dialog dialog = ShowPopup.popup(getActivity(), getString(R.string.please_enter_comment), null, true);
                        dialog.show();
                        break;
                    }
                    // The encoded text is what is both sent and shown; the field is cleared right
                    // away, before the outcome of the send is known.
                    sendCommentApi(Const.sendEncodedText(text));
                    commentEditText.setText("");
                }
                break;
        }
    }

    /**
     * Builds two objects from the same text: a display Comment carrying the current user's name,
     * id, image and a server-format timestamp, and the request sent to the server. Both are needed
     * because the offline path stores the display copy next to the request.
     */
    private void sendCommentApi(String text) {
        mCommentData = new Comment();
        mCommentData.setComment(text);
        mCommentData.setDate(KarmaUtils.getCurrentDateInServerFormat());
        mCommentData.setName(mPrefs.getUserName());
        mCommentData.setUserId(mPrefs.getUserId());
        mCommentData.setUserImageUrl(mPrefs.getUserImageUrl());
        mCommentData.setResponseId(mKarmaWallDetail.getResponseId());
        CommentRequest commentRequest = new CommentRequest();
        commentRequest.setUserId(mPrefs.getUserId());
        commentRequest.setOrgId(mPrefs.getOrgId());
        commentRequest.setComment(text);
        commentRequest.setType(mKarmaWallDetail.getType());
        commentRequest.setResponseId(mKarmaWallDetail.getResponseId());
        commentRequest.setFeedbackProvided(mIsFeedbackProvide);
        if (!ConnectivityController.isNetworkAvailable(getContext())) {
            setUpOfflineData(commentRequest);
        } else {
            KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), false, WebServiceUrl.sendCommentUrl(), mPrefs.getAccessToken(), commentRequest);
            karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
            karmaAsyncTask.execute();
        }
    }

    /**
     * The queued entry keeps the display comment and the request together under the COMMENT type;
     * GetDataFromDataBase later reads this queue back. The popup's confirm button adds the comment
     * to the list the same way a delivered comment is added.
     */
    private void setUpOfflineData(Request request) {
        OfflineSupportData<Comment, Request> data = new OfflineSupportData<>();
        data.setDisplayData(mCommentData);
        data.setRequestData(request);
        data.setRequestType(RequestType.COMMENT);
        startRequestDispatcherService(data);
        showPopUpForOfflineSupport(getString(R.string.offline_submit_data_for_comment), mKarmaWallDetail);
    }

    /**
     * Takes one page of comments (or null), passes it to the adapter, decides whether more pages
     * remain, and either shows a placeholder for an empty list or sorts and refreshes the list.
     */
    private void setData(CommentList commentList) {
        // The adapter is still empty only on the first load, so only then is a scroll to the last
        // row scheduled; post delays it until the list has been laid out with the new rows.
        if (mCommentAdapter.getCommentList().isEmpty()) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(mCommentAdapter.getCount() - 1);
                }
            });
        }
        if (commentList != null && commentList.getComments() != null) {
            // A short page ends paging: with LIST_LIMIT 10 and 7 comments returned, mIsMore
            // becomes false. A null list or null comments also ends it.
            if (commentList.getComments().size() < ConstantUtils.LIST_LIMIT) {
                mIsMore = false;
            }
            mCommentAdapter.setComments(commentList.getComments());
        } else {
            mIsMore = false;
        }
        if (getView() != null) {
            getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
            getView().findViewById(R.id.progress_footer).setVisibility(View.GONE);
            // With nothing to show, the offline message or the "no comments" text is used, and the
            // early return skips the sort and refresh.
            if (mCommentAdapter.getCommentList().isEmpty()) {
                if (!ConnectivityController.isNetworkAvailable(getContext())) {
                    mListView.setVisibility(View.GONE);
                    showPlaceHolder(getString(R.string.internet_connection_error_after_login), "");
                } else {
                    showPlaceHolder(getString(R.string.no_comment_heading), getString(R.string.no_comment_dec));
                }
                return;
            }
        }
        mListView.setVisibility(View.VISIBLE);
        // Orders by Comment's natural ordering, which Collections.sort requires Comment to
        // implement.
        Collections.sort(mCommentAdapter.getCommentList());
        mCommentAdapter.notifyDataSetChanged();

    }

    private void startRequestDispatcherService(OfflineSupportData<Comment, Request> supportData) {
        Intent intent = new Intent(getContext(), RequestDispatcher.class);
        intent.putExtra("request", supportData);
        getActivity().startService(intent);
    }

    /**
     * Shows the footer spinner and asks for the page starting after the comments already loaded.
     */
    @Override
    public void onLoadMore() {
        if (getView() != null) {
            getView().findViewById(R.id.progress_footer).setVisibility(View.VISIBLE);
        }
        callCommentApi(mCommentAdapter.getCommentList().size(), false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters changed by this edit, not the total; the counter shows
        // the full length s.length(), for example "(37/140)".
        if (count <= MAX_COMMENT_LENGTH && getView() != null) {
            ((TextView) getView().findViewById(R.id.character_count)).setText("(" + s.length() + "/140)");
        }
    }

    /**
     * Tells the two requests apart by their URL. A fetch updates the list or shows the server's
     * error, and a send either confirms the comment or queues it.
     */
    @Override
    public void onAsyncTaskFinished(String url, Request request, BaseResponse response) {

        // No response at all is treated as a network failure: a comment being sent is queued for
        // later delivery.
        if (response == null) {
            if (url.equals(WebServiceUrl.sendCommentUrl()))
                setUpOfflineData(request);
            return;
        }

        if (url.equals(WebServiceUrl.getCommentUrl())) {
            if (!response.getResponse().isSuccess()) {
                showPlaceHolder(response.getResponse().getError().getError_message(), "");
                if (getView() != null) getView().findViewById(R.id.progress_place_holder).setVisibility(View.GONE);
            } else {
                CommentList commentList = (CommentList) response.getResponse().getData();
                // Only the first page is merged with queued local comments; that runs in the
                // background and calls setData when done. Later pages go straight to setData.
                if (mCommentAdapter.getCommentList().isEmpty()) {
                    new GetDataFromDataBase(commentList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    setData(commentList);
                }
            }
        } else if (url.equals(WebServiceUrl.sendCommentUrl())) {
            if (!response.getResponse().isSuccess()) {
                // A send the server rejects is also queued for offline delivery instead of being
                // dropped.
                setUpOfflineData(request);
            } else {
                onSuccessfullySubmitComment(mKarmaWallDetail);
            }
        }
    }

    private void showPopUpForOfflineSupport(String message, final KarmaWallDetail karmaWallDetail) {
        // Confirming the popup dismisses it and then adds the queued comment to the list.
        Dialog dialog = ShowPopup.popup(getContext(), message, new PopupOnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onSuccessfullySubmitComment(karmaWallDetail);
            }
        }, false);
        dialog.show();
    }

    /**
     * Adds mCommentData to both the wall entry and the adapter, scrolls to the bottom, and
     * broadcasts the updated entry so other screens can refresh their comment count.
     */
    private void onSuccessfullySubmitComment(KarmaWallDetail karmaWallDetail) {
        if (karmaWallDetail.getComments() == null) {
            karmaWallDetail.setComments(new ArrayList<Comment>());
        }
        // On the first comment the list is made visible and the empty-state placeholder is hidden.
        if (mCommentAdapter.getCommentList().isEmpty()) {
            mListView.setVisibility(View.VISIBLE);
            if (getView() != null) {
                getView().findViewById(R.id.place_holder_layout).setVisibility(View.GONE);
            }
        }

        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mCommentAdapter.getCount() - 1);
            }
        });
        // The wall entry keeps comments newest first at index 0, while the adapter list gets the
        // new comment at its end, next to the scroll target.
        karmaWallDetail.getComments().add(0, mCommentData);
        karmaWallDetail.setCommentCount(karmaWallDetail.getCommentCount() + 1);
        mCommentAdapter.getCommentList().add(mCommentData);
        mCommentAdapter.notifyDataSetChanged();

        Intent intent = new Intent("on_comment_send");
        intent.putExtra("karma_wall_details", mKarmaWallDetail);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void showPlaceHolder(String message, String dec) {
        if (getView() != null) {
            getView().findViewById(R.id.place_holder_layout).setVisibility(View.VISIBLE);
            TextView textView = getView().findViewById(R.id.place_holder_header);
            TextView details = getView().findViewById(R.id.place_holder_description);
            // The description view is hidden on every call, so dec is set but not shown.
            details.setVisibility(View.GONE);
            textView.setText(message);
            details.setText(dec);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reads every queued COMMENT request from OfflineSupportDao off the main thread, parses each
     * as a Comment, and keeps those with this entry's response id. It puts them in front of the
     * given server page, or in a new list when given null as the offline path does. onPostExecute
     * then hands the result to setData on the main thread.
     */
    private class GetDataFromDataBase extends AsyncTask<Void, Void, CommentList> {
        private CommentList mCommentList;

        GetDataFromDataBase(CommentList commentList) {
            mCommentList = commentList;
        }

        @Override
        protected CommentList doInBackground(Void... params) {
            List<Comment> comments = new ArrayList<>();
            List<String> response = null;
            response = OfflineSupportDao.getInstance(getContext()).getRequestJson(RequestType.COMMENT);
            for (String json : response) {
                Comment comment = (Comment) JsonUtil.convertJsonToModel(json, new TypeToken<Comment>() {
                }.getType());
                comments.add(comment);
            }
            if (mCommentList == null) {
                mCommentList = new CommentList();
            }
            if (mCommentList.getComments() == null) {
                mCommentList.setComments(new ArrayList<Comment>());
            }
            for (final Comment comment : comments) {
                if (comment.getResponseId().equals( mKarmaWallDetail.getResponseId())) {
                    // Each match goes to index 0, so queued comments end up ahead of the server
                    // ones in reverse queue order; setData's sort sets the final order.
                    mCommentList.getComments().add(0, comment);
                }
            }
            return mCommentList;
        }

        @Override
        protected void onPostExecute(CommentList commentList) {
            super.onPostExecute(commentList);
            setData(commentList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
}
