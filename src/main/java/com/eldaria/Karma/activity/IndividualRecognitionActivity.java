/*
 * Shows a recognition form for the employees queued in the RecognitionRequest from the intent, one
 * at a time, always working on the first employee in the list. The user picks a badge through
 * BadgeDialog, writes a comment of up to 200 characters and may tick team sharing. Submit then
 * sends the request through KarmaAsyncTask when a network is available. Otherwise, or when the
 * server reply is missing or unsuccessful, the request is wrapped in OfflineSupportData and handed
 * to the RequestDispatcher service. After each submission the first employee is removed and the
 * form is reset for the next one, and after the last one MainActivity is started with the task
 * cleared. The single mRecognitionRequest object is changed in place at every one of these steps.
 */
package com.eldaria.Karma.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eldaria.Karma.R;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.controler.ConnectivityController;
import com.eldaria.Karma.dao.BadgesDao;
import com.eldaria.Karma.enums.FeedbackStatus;
import com.eldaria.Karma.enums.RequestType;
import com.eldaria.Karma.fragment.dialog.BadgeDialog;
import com.eldaria.Karma.model.request.RecognitionRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.Badge;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.OfflineSupportData;
import com.eldaria.Karma.model.response.RecognitionDetail;
import com.eldaria.Karma.model.response.RecognitionList;
import com.eldaria.Karma.service.RequestDispatcher;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.CustomItemClickListener;
import com.bellaro.interfaces.PopupOnClickListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as text watcher, view click listener, badge dialog item listener and async
 * result listener, so each callback below comes back into this activity.
 */
public class IndividualRecognitionActivity extends AppCompatActivity implements TextWatcher,
        View.OnClickListener, CustomItemClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String string = editable.toString();
        // The limit is counted, not enforced: 150 characters gives "50 characters left", while 201
        // gives -1, shows the toast and leaves the counter at its last value without trimming the
        // text.
        int charLeft = 200 - string.length();
        if (charLeft < 0) {
            Toast.makeText(this, this.getString(R.string.You_have_reached_maximum_characters_limit), Toast.LENGTH_LONG).show();
            return;
        }
        mCharacterLeft.setText(charLeft + " " + this.getString(R.string.characters_left));
    }

    private TextView mBadgesSelectedImageName, mCharacterLeft, mName, mEmail;
    private ImageView mBadgesSelectedImage, mProfileImage;
    private CheckBox mCheckbox;
    /**
     * Holds the queue of employees still to be recognized and the chosen badge, and is filled in
     * and sent for each employee in turn.
     */
    private RecognitionRequest mRecognitionRequest;
    private TextView mProfileOverlayText;
    private SharedPrefs mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognize);
        // Requires the extras to carry a RecognitionRequest under Const.SEND_DATAOBJECT, and its
        // employee list must not be empty because get(0) is read at the end of onCreate.
        mRecognitionRequest = (RecognitionRequest) getIntent().getExtras().getSerializable(Const.SEND_DATAOBJECT);
        mPrefs = new SharedPrefs(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.titleBar);
        title.setText(R.string.recognition);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ((TextView) findViewById(R.id.event_name)).setText(Const.getDecodedText(mRecognitionRequest.getEventName()));
        mName = (TextView) findViewById(R.id.profile_username);
        mEmail = (TextView) findViewById(R.id.profile_email);
        EditText editText = (EditText) findViewById(R.id.recognition_et);
        // Each edit calls afterTextChanged, which keeps the characters-left counter current.
        editText.addTextChangedListener(this);
        mBadgesSelectedImage = (ImageView) findViewById(R.id.recognition_selected_image);
        mBadgesSelectedImage.setOnClickListener(this);
        mBadgesSelectedImageName = (TextView) findViewById(R.id.recognition_selected_image_text);
        mCharacterLeft = (TextView) findViewById(R.id.recognition_text_left);
        mCheckbox = (CheckBox) findViewById(R.id.recognition_checkbox);
        mProfileImage = (ImageView) findViewById(R.id.profile_image);
        mProfileOverlayText = (TextView) findViewById(R.id.overlay_text);
        // Tapping the label toggles the checkbox in onClick, so the label acts as part of the
        // checkbox.
        findViewById(R.id.recognition_checkbox_tv).setOnClickListener(this);
        findViewById(R.id.recognition_selected_image).setOnClickListener(this);
        initViews(mRecognitionRequest.getEmployees().get(0));
    }

    /**
     * Opens the confirmation dialog for this employee, then fills the header. The first-letter
     * overlay is set up at once so there is something to show until the photo loads, or if it
     * fails.
     */
    private void initViews(final Employee employee) {
        popupRaiseRequest(employee).show();
        mName.setText(employee.getName());
        mEmail.setText(employee.getEmail());
        mProfileOverlayText.setBackgroundResource(R.drawable.circlelayout1);
        mProfileOverlayText.setText(Const.getFirstLetter(employee.getName()));
        // With no image URL no download is started, and the photo and overlay keep the visibility
        // they already have.
        if (!TextUtils.isEmpty(employee.getUserImageUrl()))
            KarmaUtils.downloadImage(this,
                    "https://service.example/api_v5/" + employee.getUserImageUrl(), mProfileImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            mProfileImage.setVisibility(View.VISIBLE);
                            mProfileOverlayText.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            mProfileImage.setVisibility(View.GONE);
                            mProfileOverlayText.setVisibility(View.VISIBLE);
                        }
                    });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu resource holds both items; this screen shows only submit.
        menu.findItem(R.id.next).setVisible(false);
        menu.findItem(R.id.submit).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.submit:
                submitRecognition(mRecognitionRequest);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A badge is required before anything is built. Only the first queued employee is recognized
     * per submit, and team sharing is read from the checkbox here, so it wins over any value set
     * earlier in onClick.
     */
    private void submitRecognition(RecognitionRequest recognitionRequest) {
        if (recognitionRequest.getBadges() == null || recognitionRequest.getBadges().isEmpty()) {
            ShowPopup.popup(this, this.getString(R.string.please_select_badge), null).show();
        } else {
            EditText editText = (EditText) findViewById(R.id.recognition_et);
            // The comment is encoded with Const.sendEncodedText before being set on the request.
            String comment = Const.sendEncodedText(editText.getText().toString());
            ArrayList<String> recognizedMembers = new ArrayList<>();
            recognitionRequest.setComment(comment);
            recognitionRequest.setOrgId(mPrefs.getOrgId());
            recognizedMembers.add(recognitionRequest.getEmployees().get(0).getUserId());// Only one member is sent to the server.
            recognitionRequest.setRecognizedMembers(recognizedMembers);
            recognitionRequest.setTeamShare(mCheckbox.isChecked() ? "y" : "n");
            recognitionRequest.setUserId(mPrefs.getUserId());

            // With no connection the request is queued for the dispatcher service instead of being
            // sent now.
            if (!ConnectivityController.isNetworkAvailable(this)) {
                setUpOfflineData(recognitionRequest);
            } else {
                KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(this, true, WebServiceUrl.submitRecognizationUrl(), mPrefs.getAccessToken(), recognitionRequest);
                // The result arrives in onAsyncTaskFinished, which either advances the queue or
                // falls back to the offline path.
                karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
                karmaAsyncTask.execute();
            }
        }
    }

    private void setUpOfflineData(RecognitionRequest request) {
        // Build the display data and the request, then hand both to the dispatcher service.
        Employee employee = request.getEmployees().get(0);
        RecognitionList data = getRecognitionList(request, employee);
        OfflineSupportData<RecognitionList, RecognitionRequest> offlineSupportData = new OfflineSupportData<>();
        offlineSupportData.setDisplayData(data);
        offlineSupportData.setRequestData(request);
        // The request type lets the receiving service tell this payload apart from other queued
        // requests.
        offlineSupportData.setRequestType(RequestType.GIVE_RECOGNITION);

        // The service is started before the popup, so the data is handed over even if the user
        // never dismisses it.
        startRequestDispatcherService(offlineSupportData);

        showPopUpForOfflineSupport(getString(R.string.offline_submit_data_for_recognition));
    }

    /**
     * Shows the given message and moves on to the next employee once it is dismissed.
     *
     * @param message text shown in the popup
     */
    private void showPopUpForOfflineSupport(String message) {
        // Advancing the queue happens whether or not a dialog object is passed to the callback.
        ShowPopup.popup(this, message, new PopupOnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                onRecognitionSubmissionDone();
            }
        }, false).show();
    }

    /**
     * A success popup appears only for the last remaining employee. For example, with three
     * queued, the first two submissions advance straight to the next employee and only the third
     * shows the popup.
     */
    private void onRecognitionSuccessfullySubmit() {
        if (mRecognitionRequest.getEmployees().size() > 1) {
            onRecognitionSubmissionDone();
        } else {
            ShowPopup.popup(IndividualRecognitionActivity.this, getString(R.string.successfully_submit_recognization), new PopupOnClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    // Here the queue advances only when a dialog object is passed, unlike the
                    // offline popup, which advances in either case.
                    if (dialog != null) {
                        dialog.dismiss();
                        onRecognitionSubmissionDone();
                    }
                }
            }, false).show();
        }
    }

    /**
     * Removes the employee just handled and clears the badge label, badge image, comment and badge
     * list. When the queue becomes empty it opens MainActivity with NEW_TASK and CLEAR_TASK, so
     * Back cannot return here. Otherwise the next employee is shown with a new confirmation
     * dialog.
     */
    private void onRecognitionSubmissionDone() {
        if (!mRecognitionRequest.getEmployees().isEmpty()) {
            mRecognitionRequest.getEmployees().remove(0);
            mBadgesSelectedImageName.setText(getString(R.string.recognition_tap_here));
            mBadgesSelectedImage.setImageResource(R.drawable.cross_line);
            ((EditText) findViewById(R.id.recognition_et)).setText("");
            // Because the list is emptied, the next submit is blocked until a new badge is chosen.
            mRecognitionRequest.getBadges().clear();
            if (mRecognitionRequest.getEmployees().isEmpty()) {
                Intent intent = new Intent(IndividualRecognitionActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                initViews(mRecognitionRequest.getEmployees().get(0));
            }
        }
    }

    private void startRequestDispatcherService(OfflineSupportData<RecognitionList, RecognitionRequest> offlineSupportData) {
        Intent intent = new Intent(this, RequestDispatcher.class);
        // The payload is passed to the service under the extra key "request".
        intent.putExtra("request", offlineSupportData);
        startService(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recognition_checkbox_tv:
                // Keeps the checkbox and the request's team-share flag in step with each tap.
                if (mCheckbox.isChecked()) {
                    mCheckbox.setChecked(false);
                    mRecognitionRequest.setTeamShare("n");
                } else {
                    mCheckbox.setChecked(true);
                    mRecognitionRequest.setTeamShare("y");
                }
                break;
            case R.id.recognition_selected_image:
                // Passes this activity as the item listener, so the chosen badge comes back
                // through onClick(Object).
                new BadgeDialog(this, BadgesDao.getInstance(this).getBadges(), this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(Object object) {
        // The object is a position in the DAO badge list. It is looked up again in a new getBadges
        // call, so that list must keep the order the dialog was built from.
        int position = (Integer) object;
        List<Badge> badges = BadgesDao.getInstance(this).getBadges();
        mBadgesSelectedImageName.setText(badges.get(position).getBadgeName());
        // Badge image paths are relative and are joined to Const.BASEURL, with a placeholder shown
        // while loading.
        Picasso.with(this).load(Const.BASEURL + badges.get(position).getBadgeImageUrl()).placeholder(R.drawable.placeholder_img).into(mBadgesSelectedImage);
        if (mRecognitionRequest.getBadges() == null) {
            mRecognitionRequest.setBadges(new ArrayList<Integer>());
        }
        List<Integer> badgesModels = mRecognitionRequest.getBadges();
        // Only one badge is kept per recognition: any earlier choice is replaced, never added to.
        badgesModels.clear();
        badgesModels.add(badges.get(position).getBadgeId());
    }

    /**
     * Builds but does not show the "you are going to recognize" dialog; the caller shows it.
     * Tapping the ll_popup area or outside the dialog, or pressing back, closes it.
     */
    public Dialog popupRaiseRequest(final Employee employee) {
        final Dialog mdialog = new Dialog(IndividualRecognitionActivity.this);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mdialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.setCancelable(true);
        mdialog.setContentView(R.layout.appreciation_userinfo_dialog);
        View v = mdialog.findViewById(R.id.title_section);
        v.setBackgroundResource(R.color.colorPrimary);
        View trans = mdialog.findViewById(R.id.ll_popup);
        trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mdialog.dismiss();
            }
        });
        final ImageView imageView = (ImageView) mdialog.findViewById(R.id.appreciation_profile_image);
        TextView profileName = (TextView) mdialog.findViewById(R.id.appreciation_profile_username);
        TextView Email = (TextView) mdialog.findViewById(R.id.appreciation_profile_email);
        TextView txEventName = (TextView) mdialog.findViewById(R.id.appreciation_profile_event);
        final TextView overlay_text = (TextView) mdialog.findViewById(R.id.overlay_text_pop);
        txEventName.setText(Const.getDecodedText(mRecognitionRequest.getEventName()));
        // With a null employee the dialog carries only the event name and returns early, before
        // any image download.
        if (employee != null) {
            profileName.setText(employee.getName());
            Email.setText(employee.getEmail());
            TextView Title = (TextView) mdialog.findViewById(R.id.appreciation_dialog_title);
            Title.setText(getString(R.string.you_are_going_to_recognize, employee.getName()));
            overlay_text.setText(Const.getFirstLetter(employee.getName()));
        }
        if (employee == null) {
            return mdialog;
        }
        if (!TextUtils.isEmpty(employee.getUserImageUrl())) {
            // Photo and letter overlay are swapped in the callback: photo on success, overlay on
            // error.
            KarmaUtils.downloadImage(IndividualRecognitionActivity.this, "https://service.example/api_v5/" + employee.getUserImageUrl(), imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    overlay_text.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    overlay_text.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
            });
        }
        return mdialog;
    }

    @Override
    public void onAsyncTaskFinished(String methodType, Request requestObj, BaseResponse responseObj) {
        // A null response is treated like a failed send, and the request is queued through the
        // offline path.
        if (responseObj == null) {
            if (requestObj instanceof RecognitionRequest) {
                setUpOfflineData((RecognitionRequest) requestObj);
            }
            return;
        }

        // Only results of the recognition submit URL are handled here; results for any other
        // method type are ignored.
        if (methodType.equals(WebServiceUrl.submitRecognizationUrl())) {
            if (!responseObj.getResponse().isSuccess()) {
                if (requestObj instanceof RecognitionRequest) {
                    setUpOfflineData((RecognitionRequest) requestObj);
                }
            } else {
                onRecognitionSuccessfullySubmit();
            }
        }
    }

    /**
     * Builds a one-row list for display while the request waits in the dispatcher. The row takes
     * the employee's details, the request's event and badges, the current date in server format
     * and the WAITING status.
     */
    private RecognitionList getRecognitionList(RecognitionRequest request, Employee employee) {
        RecognitionList list = new RecognitionList();
        ArrayList<RecognitionDetail> detailList = new ArrayList<>();
        RecognitionDetail detail = new RecognitionDetail();
        detail.setUserId(employee.getUserId());
        detail.setName(employee.getName());
        detail.setEmail(employee.getEmail());
        detail.setUserImageUrl(employee.getUserImageUrl());
        detail.setEventName(request.getEventName());
        detail.setStatus(FeedbackStatus.WAITING);
        detail.setDate(KarmaUtils.getCurrentDateInServerFormat());
        detail.setBadges(request.getBadges());
        detailList.add(detail);
        list.setList(detailList);
        return list;
    }
}
