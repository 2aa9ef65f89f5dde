package com.eldaria.Karma.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.MemberListAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.dao.AttendeesDao;
import com.eldaria.Karma.dao.CalenderEventBaseData;
import com.eldaria.Karma.dao.CalenderEventDao;
import com.eldaria.Karma.dao.EmployeeDao;
import com.eldaria.Karma.fragment.dialog.EventDialog;
import com.eldaria.Karma.model.request.RecognitionRequest;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.request.SearchMemberRequest;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.EmployeeList;
import com.eldaria.Karma.model.response.Event;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.EventListener;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;

/**
 * This class will use select the event and member at recognition/raise question step
 */
public class SelectEventAndMemberForRecognitionActivity extends AppCompatActivity implements TextView.OnEditorActionListener,
        AdapterView.OnItemClickListener, View.OnClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener,
        EventListener {
    /**
     * Request code passed to onRequestPermissionsResult; only results carrying 100 reload the
     * calendar events.
     */
    private static final int REQUEST_CODE_READ_CALENDAR_PERMISSION = 100;
    private AutoCompleteTextView mAutoCompleteTextView;
    // object of Member list adapter
    private MemberListAdapter mMemberListAdapter;
    // boolean variable to know the event is given
    private boolean mIsEventChanged;
    /**
     * Request passed in under the "data" extra; it gets the chosen members and event name and is
     * passed on under the same key.
     */
    private RecognitionRequest mRecognitionRequest;
    // object of sharedPrefs for getting different data from shared preference
    private SharedPrefs mSharedPrefs;
    // searching text
    private String mSearchingText;
    /**
     * Members of the signed-in user, loaded once in onCreate. getEmployListClone copies the list
     * but shares these Employee objects.
     */
    private ArrayList<Employee> mEmployees;
    /**
     * -1 means no suggestion or calendar event has been picked since the event text last changed. beforeTextChanged
     * resets it on every edit of that field.
     */
    private int mSelectedEventPosition = -1;
    /**
     * Stays null until GetEventDataFRomDateBase finishes, and is only built when the calendar
     * option is enabled.
     */
    private ArrayAdapter<Event> mEventDataArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_event_and_member);
        mSharedPrefs = new SharedPrefs(this);
        mEmployees = EmployeeDao.getInstance(this).getEmployees(mSharedPrefs.getUserId());
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a "data" entry; without extras this line
        // throws.
        mRecognitionRequest = (RecognitionRequest) bundle.getSerializable("data");
        initView();
    }

    /**
     * This method will initialize the view
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.titleBar);
        title.setText(R.string.select_event_and_member);
        // find and set the support action bar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // hide the default title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            //set display back enable is true
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //set the display show home is true
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // find and set the AutoCompleteTextView for showing event name.
        mAutoCompleteTextView = findViewById(R.id.search_event);
        // check whether the calender option is enabled or not
        boolean isCalenderOptionEnable = mSharedPrefs.isCalenderOptionEnable();
        // Events are read off the main thread. Without the calendar option the field has no
        // adapter, and the event name is free text.
        if (isCalenderOptionEnable) {
            // Get the event data list from database
            new GetEventDataFRomDateBase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        mAutoCompleteTextView.addTextChangedListener(new CustomTextWatcher(mAutoCompleteTextView));
        // set the editor action listener
        mAutoCompleteTextView.setOnEditorActionListener(this);
        // set on item click listener to AutoCompleteTextView
        mAutoCompleteTextView.setOnItemClickListener(this);
        // find list view for showing member list and set on item click listener
        ListView memberLis = findViewById(R.id.member_list);
        // The suggestion list and this list share one listener; onItemClick tells them apart by
        // parent id.
        memberLis.setOnItemClickListener(this);
        mMemberListAdapter = new MemberListAdapter(this,
                2);
        memberLis.setAdapter(mMemberListAdapter);
        TextView textView = findViewById(R.id.show_number_od_member_selected);
        textView.setText(String.format(getString(R.string.no_of_member_selected), 0));
        TextView selectPersonYouRecognizeText =
                findViewById(R.id.select_member_label);
        selectPersonYouRecognizeText.setText(getString(R.string.select_the_person_you_would_like_to_recognize));
        findViewById(R.id.show_or_hide_search).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        // Tag records whether the member search is open. onClick unboxes it, so it must be set
        // before the first click.
        findViewById(R.id.show_or_hide_search).setTag(false);
        EditText editText = findViewById(R.id.search_member);
        editText.addTextChangedListener(new CustomTextWatcher(editText));
        View done = findViewById(R.id.done);
        done.setOnClickListener(this);
        // With the calendar option, the calendar button stands in for Done while the event field
        // is empty; the text watcher swaps them as text is typed.
        if (isCalenderOptionEnable) {
            View calender = findViewById(R.id.calendra);
            calender.setOnClickListener(this);
            calender.setVisibility(View.VISIBLE);
            done.setVisibility(View.GONE);
        }
        KarmaUtils.showKeyboard(this, mAutoCompleteTextView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.next:
                KarmaUtils.hideKeyboard(this, mAutoCompleteTextView);
                // On the first tap after an event edit, onDoneButtonClick only reveals the member
                // list and returns false, so a second tap is needed to go on.
                if (!onDoneButtonClick())
                    return false;
                if (isMemberSelected()) {
                    goToNextStep();
                    return false;
                }
                ShowPopup.popup(this, getString(R.string.look_like_you_have_missed_selecting_a_recipient),
                        null).show();
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This method will insure that event name should not be empty
     * @return a boolean variable
     */
    private boolean onDoneButtonClick() {
        KarmaUtils.hideKeyboard(this, mAutoCompleteTextView);
        String eventName = mAutoCompleteTextView.getText().toString();
        if (TextUtils.isEmpty(eventName)) {
            ShowPopup.popup(this,
                    getString(R.string.please_enter_event), null).show();
            return false;
        }
        // Check its status that is event is changed or not
        if (!mIsEventChanged) {
            mIsEventChanged = true;
            // Shallow copy: statuses set by getFilteredList land on the shared Employee objects,
            // so earlier ticks survive a rebuild.
            ArrayList<Employee> employees = getEmployListClone();
            // Mark the attendees of the selected event
            getFilteredList(employees);
            // clear the old data
            mMemberListAdapter.getEmploys().clear();
            // set member list adapter
            mMemberListAdapter.setEmploys(employees);
            mMemberListAdapter.notifyDataSetChanged();
        }
        // Find the member section view and set visibility
        View member = findViewById(R.id.member_section);
        // Revealing the section ends this call with false so the caller does not proceed before
        // members can be chosen.
        if (member.getVisibility() == View.GONE) {
            member.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * This method will start the next step
     */
    private void goToNextStep() {
        // Only ticked members are sent. The event name is the raw field text, whether picked or
        // typed.
        mRecognitionRequest.setEmployees(getProviderList());
        mRecognitionRequest.setEventName(mAutoCompleteTextView.getText().toString());
        Intent intent;
        // The team flag alone decides the next screen. The updated request travels under the same
        // "data" key.
        if (!mRecognitionRequest.isTeamRequest()) {
            intent = new Intent(this, IndividualRecognitionActivity.class);
        } else {
            intent = new Intent(this, TeamRecognitionActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mRecognitionRequest);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * This method will return the selected employees
     *
     * @return return employee list
     */
    private ArrayList<Employee> getProviderList() {

        ArrayList<Employee> employees = new ArrayList<>();
        for (Employee employee : mMemberListAdapter.getMemberList()) {
            if (employee.isStatus())
                employees.add(employee);
        }
        return employees;
    }

    /**
     * This method will use to the copy of original list and
     * return its cope
     *
     * @return cloneList
     */
    private ArrayList<Employee> getEmployListClone() {
        ArrayList<Employee> cloneEmployee = new ArrayList<>(mEmployees.size());
        for (Employee employee : mEmployees) {
            cloneEmployee.add(employee);
        }
        return cloneEmployee;
    }

    /**
     * This method will mark the attendees of the selected event as selected
     *
     * @param employees List of employee
     */
    private void getFilteredList(ArrayList<Employee> employees) {
        // Attendees are only marked when an event was picked after the last edit; a typed name
        // marks no one.
        if (mSelectedEventPosition != -1) {
            Event eventData = mEventDataArrayAdapter.getItem(mSelectedEventPosition);
            ArrayList<Employee> attendees = null;
            // A null item leaves attendees null, so no one is marked.
            if (eventData != null)
                attendees = AttendeesDao.getInstance(this).getAttendeesList(eventData.getEventId());
            for (int index = 0; index < employees.size(); index++) {
                // contains relies on Employee.equals. Statuses are only ever set to true here,
                // never cleared.
                if (attendees != null && attendees.contains(employees.get(index)))
                    employees.get(index).setStatus(true);
            }
        }
    }

    /**
     * Checks whether any member is selected
     *
     * @return true if at least one member is selected
     */
    private boolean isMemberSelected() {
        // Scans getEmploys, not getMemberList. onItemClick adds newly ticked members to getEmploys
        // so they count here.
        for (Employee employee : mMemberListAdapter.getEmploys()) {
            if (employee.isStatus())
                return true;
        }
        return false;
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onDoneButtonClick();
        }
        // Returning false leaves the IME's default Done handling in place.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Employee employ;
        switch (parent.getId()) {
            case R.id.member_list:
                // Position is read against getMemberList, the same list setSelectedCount counts.
                employ = mMemberListAdapter.getMemberList().get(position);
                employ.setStatus(!employ.isStatus());
                mMemberListAdapter.notifyDataSetChanged();
                setSelectedCount();
                // A ticked member missing from getEmploys, such as a search result, is added and
                // stored locally. Unticking never removes it.
                if (!mMemberListAdapter.getEmploys().contains(employ) && employ.isStatus()) {
                    mMemberListAdapter.getEmploys().add(employ);
                    EmployeeDao.getInstance(this).insertOrReplace(employ);
                }
                break;
            default:
                // Any other list is the event field's suggestion popup. AutoCompleteTextView writes the suggestion's text before calling this listener,
                // so the reset in beforeTextChanged does not clear this position.
                mSelectedEventPosition = position;
                break;
        }
    }

    /**
     * This method will set the number of member selected
     */
    private void setSelectedCount() {
        int count = 0;
        for (Employee employ : mMemberListAdapter.getMemberList()) {
            if (employ.isStatus()) {
                count++;
            }
        }
        TextView textView = findViewById(R.id.show_number_od_member_selected);
        textView.setText(String.format(getString(R.string.no_of_member_selected), count));
    }


    /**
     * This method will show the calender events in a dialog, or a popup when there are none.
     * A tap before the background event load has built the adapter does nothing.
     */
    private void setData() {
        if (mEventDataArrayAdapter == null) return;
        // Copies the adapter's current items for the dialog. The pick comes back through
        // getEventName.
        if (mEventDataArrayAdapter.getCount() > 0) {
            ArrayList<Event> events = new ArrayList<>();
            for (int index = 0; index < mEventDataArrayAdapter.getCount(); index++) {
                events.add(mEventDataArrayAdapter.getItem(index));
            }
            new EventDialog(this, events, this).show();
        } else {
            ShowPopup.popup(this, getString(R.string.sorry_no_calender_event_found),
                    null).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100 is handled. A denied or cancelled request (empty results) changes nothing.
        if (requestCode == REQUEST_CODE_READ_CALENDAR_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The instance is not kept; only its construction matters here.
                new CalenderEventBaseData(this);
                ArrayList<Event> events = CalenderEventDao.getInstance(this)
                        .getEventList(mSharedPrefs.getUserEmail());
                // Events are appended to what the adapter already holds.
                mEventDataArrayAdapter.addAll(events);
                mEventDataArrayAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        EditText editText;
        switch (view.getId()) {
            case R.id.done:
                onDoneButtonClick();
                break;
            case R.id.show_or_hide_search:
                editText = findViewById(R.id.search_member);
                // Opening the search hides the event section. Closing it clears the search text,
                // which makes the watcher reset the member list.
                boolean isOpen = (Boolean) view.getTag();
                if (!isOpen) {
                    findViewById(R.id.search_member_section).setVisibility(View.VISIBLE);
                    findViewById(R.id.all_member_label).setVisibility(View.GONE);
                    findViewById(R.id.event_section).setVisibility(View.GONE);
                    view.setTag(true);
                    KarmaUtils.showKeyboard(this, editText);
                } else {
                    findViewById(R.id.search_member_section).setVisibility(View.GONE);
                    findViewById(R.id.all_member_label).setVisibility(View.VISIBLE);
                    ((EditText) findViewById(R.id.search_member)).setText("");
                    findViewById(R.id.event_section).setVisibility(View.VISIBLE);
                    view.setTag(false);
                    KarmaUtils.hideKeyboard(this, editText);
                }
                break;
            case R.id.calendra:
                setData();
                break;
            case R.id.clear:
                editText = findViewById(R.id.search_member);
                // Setting empty text runs afterTextChanged, which resets the list and recounts.
                editText.setText("");
                break;
        }
    }

    @Override
    public void getEventName(Event data) {
        // setText fires the watcher, which resets mSelectedEventPosition to -1, so the pick's
        // position is set after it and the rebuild premarks the event's attendees.
        mAutoCompleteTextView.setText(data.getName());
        mSelectedEventPosition = mEventDataArrayAdapter.getPosition(data);
        onDoneButtonClick();
    }

    /**
     * This method will start the new async th read for getting the search member data
     *
     * @param searchText search text
     */
    private void callSearchMember(String searchText) {
        SearchMemberRequest searchMemberRequest = new SearchMemberRequest();
        searchMemberRequest.setUserId(mSharedPrefs.getUserId());
        searchMemberRequest.setSearchText(searchText);
        searchMemberRequest.setOrgId(mSharedPrefs.getOrgId());
        // First page only: at most 100 matches per search.
        searchMemberRequest.setStart(0);
        searchMemberRequest.setLimit(100);
        // Spinner replaces the clear button until onAsyncTaskFinished swaps them back.
        findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
        findViewById(R.id.clear).setVisibility(View.GONE);
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(
                this, false, WebServiceUrl.searchMemberUrl(),
                mSharedPrefs.getAccessToken(),
                searchMemberRequest);
        karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
        // One request per changed character. execute queues them on AsyncTask's serial executor.
        karmaAsyncTask.execute();
    }

    @Override
    public void onAsyncTaskFinished(@NonNull String webServiceName, Request request, @Nullable BaseResponse response) {
        // A null response returns before anything else here, including the spinner swap.
        if (response == null)
            return;
        if (webServiceName.equals(WebServiceUrl.searchMemberUrl())) {
            findViewById(R.id.progress_circular).setVisibility(View.GONE);
            findViewById(R.id.clear).setVisibility(View.VISIBLE);
            if (response.getResponse().isSuccess()) {
                if (response.getResponse().isSuccess()) {
                    EmployeeList employs = (EmployeeList) response.getResponse().getData();
                    // Probe holding the signed-in user's id and email. indexOf relies on
                    // Employee.equals to match it so the user never appears as a recipient.
                    Employee employee = new Employee();
                    employee.setUserId(mSharedPrefs.getUserId());
                    employee.setEmail(mSharedPrefs.getUserEmail());
                    // remove the current user from the search result
                    int index = employs.getList().indexOf(employee);
                    if (index >= 0)
                        employs.getList().remove(index);
                    // The cast requires getList to be an ArrayList at run time.
                    mMemberListAdapter.setSearchList((ArrayList<Employee>) employs.getList());
                    // Re-applies the latest text, since results may arrive after further typing.
                    if (!TextUtils.isEmpty(mSearchingText))
                        mMemberListAdapter.getFilter().filter(mSearchingText);
                }
            }

        }
    }


    /**
     * Inner class for getting the CustomTextWatcher
     */
    private class CustomTextWatcher implements TextWatcher {
        /**
         * One watcher class serves both fields and branches on the view id.
         */
        private EditText mEditText;

        CustomTextWatcher(EditText editText) {
            mEditText = editText;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mEditText.getId() == R.id.search_event) {
                mSelectedEventPosition = -1;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (mEditText.getId() == R.id.search_event) {
                // Any edit forces the member list to be rebuilt on the next Done.
                mIsEventChanged = false;
                if (s.length() > 0) {
                    findViewById(R.id.done).setVisibility(View.VISIBLE);
                    findViewById(R.id.calendra).setVisibility(View.GONE);
                } else if (mSharedPrefs.isCalenderOptionEnable()) {
                    findViewById(R.id.done).setVisibility(View.GONE);
                    findViewById(R.id.calendra).setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mEditText.getId() == R.id.search_member) {
                // Empty text restores the full list. Otherwise the list is filtered locally at
                // once and a server search runs too.
                if (TextUtils.isEmpty(editable)) {
                    mMemberListAdapter.reset();
                    mMemberListAdapter.notifyDataSetChanged();
                } else {
                    mMemberListAdapter.getFilter().filter(editable);
                    callSearchMember(editable.toString());
                }
                // Kept for onAsyncTaskFinished to refilter late results.
                mSearchingText = editable.toString();
                setSelectedCount();
            }
        }
    }

    /**
     * This inner class will load the event data from the database and update
     * the list
     */
    private class GetEventDataFRomDateBase extends AsyncTask<Void, Void, ArrayList<Event>> {
        @Override
        protected ArrayList<Event> doInBackground(Void... voids) {
            // Runs on a pool thread; only the returned list reaches the UI.
            return CalenderEventDao.getInstance(SelectEventAndMemberForRecognitionActivity.this)
                    .getEventList(mSharedPrefs.getUserEmail());
        }

        @Override
        protected void onPostExecute(ArrayList<Event> events) {
            super.onPostExecute(events);
            // Built on the main thread; the field only offers suggestions from here on.
            mEventDataArrayAdapter = new ArrayAdapter<>(
                    SelectEventAndMemberForRecognitionActivity.this,
                    android.R.layout.simple_list_item_1, android.R.id.text1, events);
            mAutoCompleteTextView.setAdapter(mEventDataArrayAdapter);
        }
    }

}
