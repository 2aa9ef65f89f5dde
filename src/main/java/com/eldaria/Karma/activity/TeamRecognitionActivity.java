/*
 * Lets the user recognise a group of employees passed in through the launching intent as a
 * serialized RecognitionRequest, by choosing one badge, writing a comment of up to 200 characters
 * and optionally sharing with the team. Recipients are drawn as a horizontal row with remove
 * buttons, and removing one updates both the row and the request's employee list, which must stay
 * index-aligned. Submitting fills in the member ids, user, org and encoded comment, then posts
 * through KarmaAsyncTask when a network is available, or hands the request to the
 * RequestDispatcher service for later delivery. An empty or unsuccessful server response also
 * takes that offline path, and both outcomes end by restarting MainActivity as a new task.
 */
package com.eldaria.Karma.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Acts as its own listener for comment edits, view clicks, badge-dialog item clicks and the async
 * submission result, so the screen's state is held in the request kept in mRecognitionRequest.
 */
public class TeamRecognitionActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, CustomItemClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener
{

    private TextView mBadgesSelectedImageName;
    private ImageView mBadgesSelectedImage;
    /**
     * Request built by the previous screen; this screen changes it in place (employees, badges,
     * team share, comment, ids), and this same object is what gets submitted or queued.
     */
    private RecognitionRequest mRecognitionRequest;
    private CheckBox mCheckbox;
    private SharedPrefs mPrefs;
    private TextView mCharacterLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognize_team);
        // getExtras() is not null-checked, so the launching intent must carry the request under
        // Const.SEND_DATAOBJECT.
        mRecognitionRequest = (RecognitionRequest) getIntent().getExtras().getSerializable(Const.SEND_DATAOBJECT);
        mPrefs = new SharedPrefs(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.titleBar);
        title.setText(R.string.recognition);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        this.mBadgesSelectedImageName = findViewById(R.id.recognition_selected_image_text);
        this.mBadgesSelectedImage = findViewById(R.id.recognition_selected_image);
        this.mCharacterLeft = findViewById(R.id.recognition_text_left);
        this.mCheckbox = findViewById(R.id.recognition_checkbox);
        LinearLayout linearLayout = findViewById(R.id.team_list);
        EditText editText = findViewById(R.id.recognition_et);
        editText.addTextChangedListener(this);
        findViewById(R.id.recognition_checkbox_tv).setOnClickListener(this);
        findViewById(R.id.recognition_selected_image).setOnClickListener(this);
        // Builds one recipient row per employee; each row's index equals the employee's list
        // index, which the remove handler relies on.
        setHorizontalAdapter(linearLayout, mRecognitionRequest.getEmployees());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.next,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared menu resource holds both next and submit; this screen shows only submit.
        menu.findItem(R.id.next).setVisible(false);
        menu.findItem(R.id.submit).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.submit:
                submitRecognition(mRecognitionRequest);
                break;
        }
        // Home and submit are handled above but still passed on to the superclass, whose return
        // value becomes the result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates, completes and sends the request. Badges must be non-null and non-empty; otherwise
     * a popup asks for one and nothing is sent. Recipient ids are rebuilt from the current
     * employee list on every call, so removals made on screen are reflected.
     */
    private void submitRecognition(RecognitionRequest recognitionRequest)
    {
            if (recognitionRequest.getBadges() == null || recognitionRequest.getBadges().isEmpty())
            {
                ShowPopup.popup(this, getString(R.string.please_select_badge), null).show();
                return;
            }

        ArrayList<String> employeeId = new ArrayList<>();
        for (Employee employee : recognitionRequest.getEmployees())
        {
            String userId = employee.getUserId();
            employeeId.add(userId);
        }
        recognitionRequest.setRecognizedMembers(employeeId);
        recognitionRequest.setUserId(mPrefs.getUserId());
        recognitionRequest.setOrgId(mPrefs.getOrgId());
        String comment = ((EditText) findViewById(R.id.recognition_et)).getText().toString();
        // The comment is stored on the request only after Const.sendEncodedText has encoded it.
        comment = Const.sendEncodedText(comment);
        recognitionRequest.setComment(comment);
        // With no connectivity the request is queued instead of posted, and no async task is
        // started.
        if (!ConnectivityController.isNetworkAvailable(this))
        {
            setUpOfflineData(recognitionRequest);
            return;
        }
        else

        {
            // The task reports back to onAsyncTaskFinished on this activity, which chooses between
            // the success popup and the offline fallback.
            KarmaAsyncTask asyncTask = new KarmaAsyncTask(this, true, WebServiceUrl.submitRecognizationUrl(),
                    mPrefs.getAccessToken(), recognitionRequest);
            asyncTask.setOnAsyncTaskFinishedListener(this);
            asyncTask.execute();

        }
    }


    /**
     * Queues a request for later delivery: it wraps a locally built RecognitionList for display
     * together with the request itself, tags it as GIVE_RECOGNITION for the dispatcher, starts the
     * service and tells the user the data will be sent later.
     */
    private void setUpOfflineData(RecognitionRequest recognitionRequest)
    {
        RecognitionList recognitionList = getRecognitionList(recognitionRequest);
        OfflineSupportData<RecognitionList, RecognitionRequest> offlineSupportData = new OfflineSupportData<>();
        offlineSupportData.setDisplayData(recognitionList);
        offlineSupportData.setRequestData(recognitionRequest);
        offlineSupportData.setRequestType(RequestType.GIVE_RECOGNITION);
        startRequestDispatcherService(offlineSupportData);
        String message = getString(R.string.offline_submit_data_for_recognition);
        showPopUpForOfflineSupport(message);
    }

    private void startRequestDispatcherService(OfflineSupportData<RecognitionList, RecognitionRequest> offlineSupportData)
    {
        Intent intent = new Intent(this, RequestDispatcher.class);
        // The wrapper travels as an intent extra, so it and both of its payloads must be
        // serializable or parcelable.
        intent.putExtra("request", offlineSupportData);
        startService(intent);
    }

    /**
     * Dismissing this popup always leads on to MainActivity, whether or not a dialog object is
     * passed to the listener.
     */
    private void showPopUpForOfflineSupport(String message)
    {
        PopupOnClickListener listener = new PopupOnClickListener()
        {
            @Override
            public void onClick(Dialog dialog)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                onRecognitionSubmissionDone();
            }
        };

        ShowPopup.popup(this, message, listener, false).show();
    }

    /**
     * Confirmation popup after a successful post; here navigation to MainActivity happens only
     * when the listener receives a non-null dialog.
     */
    private void onRecognitionSuccessfullySubmit()
    {

        String message = getString(R.string.successfully_submit_recognization);
        PopupOnClickListener listener = new PopupOnClickListener()
        {

            @Override
            public void onClick(Dialog dialog)
            {
                if (dialog != null)
                {
                    dialog.dismiss();
                    onRecognitionSubmissionDone();
                }
            }
        };
        ShowPopup.popup(this, message, listener, false).show();
    }

    /**
     * Final step shared by the online success path and the offline queueing path.
     */
    private void onRecognitionSubmissionDone()
    {
        Intent intent = new Intent(this, MainActivity.class);
        // Start the main screen as a fresh task, dropping this flow from the back stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Limit is 200 characters: 185 typed gives 15 left, while 201 gives -1, which shows a
        // toast and leaves the counter at its previous text.
        int charLeft = 200 - s.toString().length();
        if (charLeft < 0)
        {
            Toast.makeText(this, getString(R.string.You_have_reached_maximum_characters_limit), Toast.LENGTH_LONG).show();
            return;
        }
        mCharacterLeft.setText(charLeft + " " + getString(R.string.characters_left));

    }

    /**
     * Shared click handler for the recipient remove buttons, the team-share label and the
     * selected-badge image.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.feedback_image:
                // At least one recipient must remain, so the last one cannot be removed.
                if (mRecognitionRequest.getEmployees().size() == 1)
                {
                    ShowPopup.popup(this, getString(R.string.you_have_select_one_recipient), null).show();

                } else
                {
                    // The tag holds the row index set in setHorizontalAdapter or reassigned below;
                    // the same index is removed from the layout and from the employee list to keep
                    // them aligned. For example, with three rows, removing index 1 leaves two rows
                    // retagged 0 and 1.
                    int position = (int) v.getTag();
                    LinearLayout linearLayout = findViewById(R.id.team_list);
                    linearLayout.removeViewAt(position);
                    mRecognitionRequest.getEmployees().remove(position);
                    // Keep the remaining remove buttons pointing at their current positions
                    for (int j = 0; j < linearLayout.getChildCount(); j++)
                    {
                        linearLayout.getChildAt(j).findViewById(R.id.feedback_image).setTag(j);
                    }
                }
                break;
            // Clicking the label toggles the checkbox in code and records "y" or "n" as the
            // team-share flag; taps on the checkbox itself are not wired to this handler.
            case R.id.recognition_checkbox_tv:
                if (mCheckbox.isChecked())
                {
                    mCheckbox.setChecked(false);
                    mRecognitionRequest.setTeamShare("n");
                } else
                {
                    mCheckbox.setChecked(true);
                    mRecognitionRequest.setTeamShare("y");
                }
                break;

            case  R.id.recognition_selected_image:
                // The dialog reports the chosen position back through onClick(Object), indexing
                // into this same badge list.
                ArrayList<Badge> badgeList = BadgesDao.getInstance(this).getBadges();
                BadgeDialog badgeDialog = new BadgeDialog(this, badgeList, this);
                badgeDialog.show();
                break;
        }
    }

    /**
     * Badge-dialog callback: the position indexes the list from BadgesDao, which is fetched again
     * here and must be in the same order as the list the dialog was given.
     */
    @Override
    public void onClick(Object position)
    {
        int i= (int) position;
        ArrayList<Badge> listbadge = BadgesDao.getInstance(this).getBadges();
        mBadgesSelectedImageName.setText(listbadge.get(i).getBadgeName());
        // The badge image path is appended to Const.BASEURL, and a placeholder shows until it
        // loads.
        Picasso.with(this).load(Const.BASEURL + listbadge.get(i).getBadgeImageUrl()).placeholder(R.drawable.placeholder_img).into(mBadgesSelectedImage);
        if (mRecognitionRequest.getBadges() == null)
        {
            ArrayList<Integer> badges = new ArrayList<>();
            mRecognitionRequest.setBadges(badges);
        }
        // Only one badge is kept: the list is cleared before the new id is added, so choosing
        // again replaces the earlier pick.
        ArrayList<Integer> badges = mRecognitionRequest.getBadges();
        badges.clear();
        badges.add(listbadge.get(i).getBadgeId());

    }

    /**
     * Rebuilds the recipient row from scratch; a null layout makes it a no-op. Each row shows the
     * name, a remove button tagged with its index and a coloured initial circle, which is replaced
     * by the profile picture when the download succeeds.
     */
    private void setHorizontalAdapter(LinearLayout linearLayout, ArrayList<Employee> employeeArrayList) {

        if (linearLayout == null)
            return;
        linearLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int position = 0;
        for (Employee employee : employeeArrayList) {
            View view = inflater.inflate(R.layout.feedback_infalte_layout, linearLayout, false);
            final ImageView profileImage = view.findViewById(R.id.profile_image);
            final TextView overlayTextImage = view.findViewById(R.id.overlay_text);
            ImageView feedbackImage = view.findViewById(R.id.feedback_image);
            TextView name=view.findViewById(R.id.feedback_provider_name);
            name.setText(employee.getName());
            feedbackImage.setVisibility(View.VISIBLE);
            feedbackImage.setOnClickListener(this);
            feedbackImage.setTag(position);
            overlayTextImage.setText(Const.getFirstLetter(employee.getName()));

            // Background by index: 0 uses circle 1, other even indices circle 2, odd multiples of
            // 3 circle 3, and the rest circle 4. For example, 1→4, 2→2, 3→3, 5→4, 9→3.
            if (position == 0) {
                overlayTextImage.setBackgroundResource(R.drawable.circlelayout1);
            } else if (position % 2 == 0) {
                overlayTextImage.setBackgroundResource(R.drawable.circlelayout2);

            } else if (position % 3 == 0) {
                overlayTextImage.setBackgroundResource(R.drawable.circlelayout3);
            } else if (position % 4 == 0) {
                overlayTextImage.setBackgroundResource(R.drawable.circlelayout1);
            } else {
                overlayTextImage.setBackgroundResource(R.drawable.circlelayout4);
            }


            String imageUrl = employee.getUserImageUrl();
            // No download is attempted for an empty or null URL, so that row keeps the visibility
            // its layout defines.
            if (!TextUtils.isEmpty(imageUrl)) {
                // A successful load hides the initial and shows the picture; an error does the
                // reverse.
                KarmaUtils.downloadImage(this, "https://app-api.example/v5/" + imageUrl, profileImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        profileImage.setVisibility(View.VISIBLE);
                        overlayTextImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        profileImage.setVisibility(View.GONE);
                        overlayTextImage.setVisibility(View.VISIBLE);
                    }
                });

            }

            // After the increment, position still matches the child index the view gets from
            // addView, so each tag equals its row's index.
            position++;
            linearLayout.addView(view);
        }
    }

    /**
     * A null response, or an unsuccessful response to the submit URL, queues the request offline
     * instead of showing an error. A successful submit shows the confirmation popup, and responses
     * for any other URL are ignored.
     */
    @Override
    public void onAsyncTaskFinished(String url, Request request, final BaseResponse response)
    {

        if (response == null)
        {

            if (request instanceof RecognitionRequest) {
                setUpOfflineData((RecognitionRequest) request);
            }
            return;
        }

        if (url.equals(WebServiceUrl.submitRecognizationUrl())) {

            if (!response.getResponse().isSuccess()) {
                if (request instanceof RecognitionRequest) {
                    setUpOfflineData((RecognitionRequest) request);
                }
                return;
            }


            onRecognitionSuccessfullySubmit();

        }
    }

    /**
     * Builds the locally displayed list for a queued submission: one WAITING detail per recipient,
     * carrying that person's identity, the event name, the current date in server format and the
     * request's badge list.
     */
    private RecognitionList getRecognitionList(RecognitionRequest recognitionRequest)
    {
        RecognitionList recognitionList = new RecognitionList();
        ArrayList<RecognitionDetail> detailsList = new ArrayList<>();
        for (Employee employee : recognitionRequest.getEmployees())
        {
            RecognitionDetail detail = new RecognitionDetail();
            detail.setUserId(employee.getUserId());
            detail.setName(employee.getName());
            detail.setEmail(employee.getEmail());
            detail.setUserImageUrl(employee.getUserImageUrl());
            detail.setEventName(recognitionRequest.getEventName());
            detail.setStatus(FeedbackStatus.WAITING);
            detail.setDate(KarmaUtils.getCurrentDateInServerFormat());
            detail.setBadges(recognitionRequest.getBadges());
            detailsList.add(detail);
        }
        recognitionList.setList(detailsList);
        return recognitionList;
    }

}
