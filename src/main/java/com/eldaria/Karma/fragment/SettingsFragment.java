/*
 * Builds the settings menu and carries out each entry's action. onViewCreated assembles a list of
 * ListModel entries, some shown only when preference flags allow, and binds it to a ListView. Each
 * entry's drawable id serves as both its icon and the key that onItemClick switches on to start an
 * activity, show a dialog or send a server request. Requests run as KarmaAsyncTask with this
 * fragment as listener, and onAsyncTaskFinished tells the replies apart by URL. The rating flow
 * passes through three steps: fetch the current rating, show RateDialog, then submit the choice
 * through onRatingClick.
 */
package com.eldaria.Karma.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.MainActivity;
import com.eldaria.Karma.activity.PrivacyActivity;
import com.eldaria.Karma.activity.UploadImageActivity;
import com.eldaria.Karma.activity.UserListActivity;
import com.eldaria.Karma.adapter.SettingsAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.fragment.dialog.AboutUsDialog;
import com.eldaria.Karma.fragment.dialog.ChangedPasswordDialogFragment;
import com.eldaria.Karma.fragment.dialog.NotificationSettings_Dialog;
import com.eldaria.Karma.fragment.dialog.Privacy_Terms_Popup;
import com.eldaria.Karma.fragment.dialog.RateDialog;
import com.eldaria.Karma.model.request.BaseRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.ListModel;
import com.eldaria.Karma.model.response.Notification;
import com.eldaria.Karma.model.response.NotificationType;
import com.eldaria.Karma.model.response.RateUsData;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.RateListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;
import java.util.Locale;

public class SettingsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        BaseAsyncTask.OnAsyncTaskFinishedListener, RateListener {

    /**
     * Takes no arguments and sets no bundle, so every instance starts the same way.
     */
    public static SettingsFragment newInstance() {

        return new SettingsFragment();
    }

    /**
     * Holds the same list instance that the adapter shows, so the position reported by onItemClick
     * indexes the correct entry. onViewCreated replaces it.
     */
    private ArrayList<ListModel> listModelArrayList = new ArrayList<>();

    /**
     * Index into mLanguageCodes of the stored language. It stays 0 when no code matches, so the
     * first language is then preselected.
     */
    private int mSelectedLanguagePreference;
    private String[] mLanguageCodes;
    private SharedPrefs mPrefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in a constructor. Every click path and callback reads mPrefs,
        // so they rely on onViewCreated having run first.
        mPrefs = new SharedPrefs(getContext());
        ArrayList<ListModel> arrayList = new ArrayList<>();
        ListModel listModel1 = new ListModel();
        listModel1.setName(getString(R.string.add_or_change_image));
        // The drawable id is the dispatch key in onItemClick, so each entry needs a distinct
        // drawable for its action to be found.
        listModel1.setId(R.drawable.add_change_image);
        arrayList.add(listModel1);
        boolean isUserAdmin = mPrefs.isUserAdmin();
        // The admin entry is inserted second when present, which shifts every later position.
        // Dispatch goes by id, so those shifts do not change which action runs.
        if (isUserAdmin) {
            ListModel uList = new ListModel();
            uList.setName(getString(R.string.user_list));
            uList.setId(R.drawable.user_list_ico);
            arrayList.add(uList);
        }

        // The password entry appears only when this stored flag is set. Otherwise its dialog is
        // unreachable from this list.
        if (mPrefs.getWhetherToShowPasswordChange()) {
            ListModel listModel2 = new ListModel();
            listModel2.setName(getString(R.string.change_password));
            listModel2.setId(R.drawable.change_password_ico);
            arrayList.add(listModel2);
        }

        ListModel listModel3 = new ListModel();
        listModel3.setName(getString(R.string.notification));
        listModel3.setId(R.drawable.notification_new_icon);
        arrayList.add(listModel3);


        ListModel listModel4 = new ListModel();
        listModel4.setName(getString(R.string.about_us));
        listModel4.setId(R.drawable.about_us_icon);
        arrayList.add(listModel4);

        ListModel listModel5 = new ListModel();
        listModel5.setName(getString(R.string.terms_amp_condition));
        listModel5.setId(R.drawable.terms_conditions);
        arrayList.add(listModel5);

        ListModel listModel6 = new ListModel();
        listModel6.setName(getString(R.string.privacy_policy));
        listModel6.setId(R.drawable.privacy_policy);
        arrayList.add(listModel6);

        ListModel listModel7 = new ListModel();
        listModel7.setName(getString(R.string.help));
        listModel7.setId(R.drawable.help);
        arrayList.add(listModel7);

        {
            ListModel listModel8 = new ListModel();
            listModel8.setName(getString(R.string.rate_us));
            listModel8.setId(R.drawable.rate_us);
            arrayList.add(listModel8);
        }
        ListView lvListData = (ListView) view.findViewById(R.id.settings_list);
        // Stored before the adapter is set, so positions coming back from clicks line up with this
        // list.
        this.listModelArrayList = arrayList;
        lvListData.setAdapter(new SettingsAdapter(getContext(), listModelArrayList));
        lvListData.setOnItemClickListener(this);

        mLanguageCodes = getResources().getStringArray(R.array.language_code);
        Locale current = getContext().getResources().getConfiguration().locale;


        // Compares each code, ignoring case, with the stored language, which is looked up with the
        // device locale's display country. For example, with codes {"en","hi"} and a stored "HI",
        // the index becomes 1.
        for (int i = 0; i < mLanguageCodes.length; i++) {
            if (mLanguageCodes[i].equalsIgnoreCase(mPrefs.getLanguage(current.getDisplayCountry()))) {
                mSelectedLanguagePreference = i;
                break;

            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Maps the clicked position to its entry and switches on that entry's drawable id, not on
        // the position.
        switch (listModelArrayList.get(position).getId()) {

            case R.drawable.add_change_image:
                Intent in = new Intent(getContext(), UploadImageActivity.class);
                startActivity(in);
                break;

            case R.drawable.change_password_ico:
                ChangedPasswordDialogFragment.getInstance().show(getFragmentManager(), "changedPasswordDialogFragment");
                break;

            case R.drawable.terms_conditions:
                // The same popup class serves both terms and privacy; the constant passed here
                // chooses which content it loads.
                new Privacy_Terms_Popup(getContext(), Const.GET_TERMS_CONTENT).show();
                break;

            case R.drawable.user_list_ico:
                Intent userList = new Intent(getContext(), UserListActivity.class);
                startActivity(userList);
                break;

            case R.drawable.privacy_policy:
                new Privacy_Terms_Popup(getContext(), Const.GET_PRIVACY_CONTENT).show();
                break;

            case R.drawable.about_us_icon:
                AboutUsDialog aboutUsDialog = new AboutUsDialog(getContext());
                aboutUsDialog.show();
                break;

            case 9:
                showLanguagePreferenceDialog();

                break;

            case R.drawable.help:
                Intent intent = new Intent(getContext(), PrivacyActivity.class);
                // Help reuses PrivacyActivity, handing it the help URL and a title through extras.
                intent.putExtra(Const.URL, Const.HELP_URL);
                intent.putExtra(Const.TITLE, getString(R.string.help));
                startActivity(intent);

                break;

            case R.drawable.notification_new_icon:
                // Nothing opens at once; the settings dialog appears only after the server reply
                // reaches onAsyncTaskFinished.
                callNotificationDataHitServer();
                break;

            case R.drawable.rate_us:
                    setRatingDataHitServer();

                break;


        }
    }

    /**
     * Sends user and org ids, an empty device id and the device type "android". The reply is
     * handled in the notification branch of onAsyncTaskFinished.
     */
    private void callNotificationDataHitServer() {
        Notification notification = new Notification();
        notification.setUserId(mPrefs.getUserId());
        notification.setOrgId(mPrefs.getOrgId());
        notification.setDeviceId("");
        notification.setDeviceType("android");
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), true, WebServiceUrl.getNotificationUrl(), mPrefs.getAccessToken(), notification);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    private void showLanguagePreferenceDialog() {
        // The index `which` chosen from these display names is used directly in mLanguageCodes, so
        // both arrays must keep the same order and length.
        final String[] languageArray = getResources().getStringArray(R.array.language);
        AlertDialog.Builder materialDialog = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        materialDialog.setTitle(getString(R.string.select_one_language));
        materialDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface materialDialog, int i) {
                materialDialog.dismiss();
            }
        });

        materialDialog.setSingleChoiceItems(languageArray, mSelectedLanguagePreference, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface materialDialog, int which) {
                // Sets the process default locale and updates the resources' configuration so that
                // newly created screens resolve strings in the chosen language.
                Locale locale = new Locale(mLanguageCodes[which]);
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                getContext().getResources().updateConfiguration(configuration,
                        getContext().getResources().getDisplayMetrics());
                Intent intent = new Intent(getContext(), MainActivity.class);
                // The code is saved before MainActivity starts, so the new activity reads the
                // chosen language. NEW_TASK with CLEAR_TASK removes the old screens, which were
                // built with the previous locale.
                mPrefs.setLanguage(mLanguageCodes[which]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                materialDialog.dismiss();
            }
        });
        materialDialog.show();

    }

    /**
     * Requests the user's current rating. The reply opens RateDialog in the rating branch of
     * onAsyncTaskFinished.
     */
    private void setRatingDataHitServer() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setUserId(mPrefs.getUserId());
        baseRequest.setOrgId(mPrefs.getOrgId());
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), true, WebServiceUrl.getRatingUrl(), mPrefs.getAccessToken(), baseRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();
    }

    @Override
    public void onAsyncTaskFinished(String urlType, Request request, BaseResponse baseResponse) {
        // The task can finish after the fragment has been detached. Calling getString or
        // getContext then would fail, so the reply is dropped.
        if (!isAdded())
            return;
        // A null response means the reply could not be parsed, and only a toast is shown.
        if (baseResponse == null) {
            ShowPopup.showToast(getContext(), getString(R.string.parsing_error));
            return;
        }

        // Replies are routed by comparing urlType with the same URL getter each request used.
        if (urlType.equals(WebServiceUrl.getRatingUrl())) {
            if (!baseResponse.getResponse().isSuccess()) {
                ShowPopup.showToast(getContext(), baseResponse.getResponse().getError().getError_code());
                return;
            }
            RateUsData rateUsData = null;
            if (baseResponse.getResponse() != null) {
                // The rating data arrives as a list. Only its first element is used, and its
                // rating is stored in preferences before the dialog opens.
                rateUsData = ((ArrayList<RateUsData>) baseResponse.getResponse().getData()).get(0);
                mPrefs.setRateUs(rateUsData.getRating());
            }

            // This fragment is passed in as the RateListener, so a submitted rating comes back
            // through onRatingClick.
            new RateDialog(getContext(), rateUsData, this).show();
        } else if (urlType.equals(WebServiceUrl.setRatingUrl())) {
            // After a rating is submitted, success shows a confirmation popup; a failed reply
            // shows nothing.
            if (baseResponse.getResponse().isSuccess()) {
                ShowPopup.popup(getContext(), getString(R.string.rating_submited_successfully), null).show();
            }
        } else if (urlType.equals(WebServiceUrl.getNotificationUrl())) {
            if (baseResponse.getResponse().isSuccess()) {
                Notification notification = (Notification) baseResponse.getResponse().getData();
                for (NotificationType notificationType : notification.getNotificationTypes()) {
                    // Only the exact string "True" gives status 1. Any other value, including
                    // "true", gives 0. Each type's display name is then looked up from its type
                    // value.
                    notificationType.setStatus(notificationType.getEnable().equals("True") ? 1 : 0);
                    notificationType.setName(Const.getNotificationTypeName(notificationType.getType()));
                }
                new NotificationSettings_Dialog(getContext(), notification).show();
            } else {
                ShowPopup.showToast(getContext(), baseResponse.getResponse().getError().getError_code());
            }
        }

    }

    @Override
    public void onRatingClick(RateUsData rateUsData) {
        callSetRatingApi(rateUsData);
    }

    /**
     * Fills in user and org ids and copies the chosen rate into the rating field before sending.
     * The reply goes to the setRatingUrl branch.
     */
    private void callSetRatingApi(RateUsData rateUsData) {
        rateUsData.setUserId(mPrefs.getUserId());
        rateUsData.setOrgId(mPrefs.getOrgId());
        rateUsData.setRating(rateUsData.getRate());

        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(getContext(), true, WebServiceUrl.setRatingUrl(), mPrefs.getAccessToken(), rateUsData);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        karmaAsyncTask.execute();


    }
}
