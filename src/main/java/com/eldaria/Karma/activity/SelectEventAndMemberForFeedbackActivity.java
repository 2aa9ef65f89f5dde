/*
 * Lets the user name an event and pick members, then forwards both inside the incoming
 * RaiseRequestData to SubmitRequestActivity. The event can be typed, chosen from the autocomplete
 * dropdown, or chosen in EventDialog when the calendar option is on; the dropdown and the dialog
 * both use events loaded off the main thread. Confirming the event through onDoneButtonClick
 * rebuilds the member list with the event's attendees ticked and reveals the member section, and a
 * later press of the next menu item moves on. The member search filters the list locally and also
 * queries the server, whose results go into the adapter. The text watcher and the confirm path
 * share mSelectedEventPosition and mIsEventChanged, so any edit to the event text drops the
 * earlier pick and forces a fresh rebuild.
 */
package com.eldaria.Karma.activity;

import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.MemberListAdapter;
import com.eldaria.Karma.asynctask.BaseAsyncTask;
import com.eldaria.Karma.asynctask.KarmaAsyncTask;
import com.eldaria.Karma.dao.AttendeesDao;
import com.eldaria.Karma.dao.CalenderEventDao;
import com.eldaria.Karma.dao.EmployeeDao;
import com.eldaria.Karma.fragment.dialog.EventDialog;
import com.eldaria.Karma.model.request.Request;
import com.eldaria.Karma.model.request.SearchMemberRequest;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.EmployeeList;
import com.eldaria.Karma.model.response.Event;
import com.eldaria.Karma.model.response.RaiseRequestData;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.utils.WebServiceUrl;
import com.bellaro.interfaces.EventListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

import java.util.ArrayList;

public class SelectEventAndMemberForFeedbackActivity extends AppCompatActivity implements TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener, View.OnClickListener, BaseAsyncTask.OnAsyncTaskFinishedListener, EventListener {

	private AutoCompleteTextView mAutoCompleteTextView;
	private MemberListAdapter mMemberListAdapter;
	/**
	 * Members loaded from the local store for the signed-in user; each rebuild copies this list,
	 * but the copies hold the same Employee objects.
	 */
	private ArrayList<Employee> mEmployees;
	/**
	 * -1 means no event is chosen from the dropdown or the calendar. Any edit to the event text resets it through
	 * beforeTextChanged.
	 */
	private int mSelectedEventPosition = -1;
	/**
	 * Holds the loaded calendar events. A pick can only come from this adapter, through the
	 * dropdown or the dialog, so getFilteredList reads it only after a pick.
	 */
	private ArrayAdapter<Event> mEventDataArrayAdapter;
	private SharedPrefs mSharedPrefs;
	/**
	 * Reset to false by every edit of the event text; onDoneButtonClick sets it once it has
	 * rebuilt the member list, so confirming again for the same event keeps the current list,
	 * including members added from a search, instead of rebuilding it.
	 */
	private boolean mIsEventChanged;
	/**
	 * Latest member-search text, reapplied as a filter when server results arrive.
	 */
	private String mSearchingText;
    /**
     * Arrives under the "data" extra and is passed on to SubmitRequestActivity with the event name
     * and the chosen members added.
     */
    private RaiseRequestData mRaiseRequestData;
    private static final int REQUEST_CODE_READ_CALENDAR_PERMISSION = 100;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_event_and_member);
		mSharedPrefs = new SharedPrefs(this);
		mEmployees = EmployeeDao.getInstance(this).getEmployees(mSharedPrefs.getUserId());
		// getExtras() must hold a "data" entry, because initView reads isSelfRequest from it right
		// away.
		mRaiseRequestData = (RaiseRequestData)getIntent().getExtras().getSerializable("data");
        initView();

	}

	private void initView() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) toolbar.findViewById(R.id.titleBar)).setText(R.string.select_event_and_member);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		mAutoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.search_event);
		// Events load off the main thread; until onPostExecute sets the adapter, the dropdown
		// shows nothing and the calendar button does nothing.
		if (mSharedPrefs.isCalenderOptionEnable()) {
			GetEventDataFRomDateBase getEventDataFRomDateBase = new GetEventDataFRomDateBase();
			getEventDataFRomDateBase.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		mAutoCompleteTextView.addTextChangedListener(new CustomTextWatcher(mAutoCompleteTextView));
		mAutoCompleteTextView.setOnEditorActionListener(this);
		mAutoCompleteTextView.setOnItemClickListener(this);


		ListView listView = (ListView) findViewById(R.id.member_list);
		listView.setOnItemClickListener(this);
        // 1 when picking recipients for someone else, 0 when seeking feedback for oneself
        int isProvider = !mRaiseRequestData.isSelfRequest() ? 1 : 0;
		mMemberListAdapter = new MemberListAdapter(this,
				isProvider);
		listView.setAdapter(mMemberListAdapter);
		TextView textView = (TextView) findViewById(R.id.show_number_od_member_selected);
		textView.setText(String.format(getString(R.string.no_of_member_selected), 0));

		findViewById(R.id.show_or_hide_search).setOnClickListener(this);
		findViewById(R.id.clear).setOnClickListener(this);
        // The tag holds the search panel's open state; onClick casts it to boolean, so it must be
        // set before the first tap.
        findViewById(R.id.show_or_hide_search).setTag(false);
        EditText editText = (EditText) findViewById(R.id.search_member);
        editText.addTextChangedListener(new CustomTextWatcher(editText));
        if (mRaiseRequestData.isSelfRequest()) {
            ((TextView)findViewById(R.id.select_member_label)).setText(getString(R.string.select_the_person_for_whom_you_are_seeking_feedback));
        } else {
            ((TextView)findViewById(R.id.select_member_label)).setText(getString(R.string.select_the_person_for_whom_feedback_to_be_provided));
        }
       final View doneView = findViewById(R.id.done);
       doneView.setOnClickListener(this);
       // With the calendar option on, the calendar button stands in for Done while the event text
       // is empty; the event watcher swaps the two as text comes and goes.
       if (mSharedPrefs.isCalenderOptionEnable()) {
		   View calenderView = findViewById(R.id.calendra);
		   calenderView.setOnClickListener(this);
		   calenderView.setVisibility(View.VISIBLE);
            doneView.setVisibility(View.GONE);
       }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.next, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
            // A first press with event text only reveals the member section, because
            // onDoneButtonClick then returns false. A later press moves on if at least one member
            // is ticked; otherwise a popup names the missing provider or recipient.
            case R.id.next: {
                KarmaUtils.hideKeyboard(this, mAutoCompleteTextView);
                boolean isDone = onDoneButtonClick();
                if (isDone) {
                    if (isMemberSelected()) {
                        goToNextStep();
                        return false;
                    } else {
                        if (mRaiseRequestData.isSelfRequest()) {
                            ShowPopup.popup(this, getString(R.string.look_like_you_have_missed_selecting_a_provider), null).show();
                        } else {
                            ShowPopup.popup(this, getString(R.string.look_like_you_have_missed_selecting_a_recipient), null).show();
                        }

                    }
                } else {
                    return false;
                }
            }
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns true only when the event text is non-blank and the member section was already
	 * showing. On the first confirmation after an event edit it rebuilds the member list from a
	 * copy of mEmployees, with the picked event's attendees ticked.
	 */
	private boolean onDoneButtonClick() {
		KarmaUtils.hideKeyboard(this, mAutoCompleteTextView);
		String text = mAutoCompleteTextView.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			ShowPopup.popup(this, getString(R.string.please_enter_event), null).show();
			return false;
		}

        if (!mIsEventChanged) {
            mIsEventChanged = true;
            // The copy shares Employee objects with mEmployees, so ticks set by getFilteredList
            // show on mEmployees too and carry into later rebuilds.
            ArrayList<Employee> clone = getEmployListClone();
            getFilteredList(clone);
            mMemberListAdapter.getEmploys().clear();
            mMemberListAdapter.setEmploys(clone);
            mMemberListAdapter.notifyDataSetChanged();
        }

		final View view = findViewById(R.id.member_section);
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
			return false;
		}

		return true;
	}

	private void goToNextStep() {
		Intent intent = new Intent(this, SubmitRequestActivity.class);
		// The name goes through Const.sendEncodedText before it is stored; the text in the field
		// is not changed.
		mRaiseRequestData.setEventName(Const.sendEncodedText(mAutoCompleteTextView.getText().toString()));
		mRaiseRequestData.setEmployees(getProviderList());
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", mRaiseRequestData);
		intent.putExtras(bundle);
		startActivity(intent);
	}


	/**
	 * Collects ticked members from the adapter's member list in its order; the result is empty if
	 * none is ticked.
	 */
	private ArrayList<Employee> getProviderList() {
		ArrayList<Employee> employees = new ArrayList<>();
		for (Employee employee : mMemberListAdapter.getMemberList()) {
			if (employee.isStatus()) {
				employees.add(employee);
			}
		}

		return employees;
	}

	private ArrayList<Employee> getEmployListClone() {
		ArrayList<Employee> employeeArrayList = new ArrayList<>(mEmployees.size());
		for (Employee employee : mEmployees) {
			employeeArrayList.add(employee);
		}
		return employeeArrayList;
	}

	private void getFilteredList(ArrayList<Employee> employeesClone) {
		// Without a picked event, no one is pre-ticked.
		if (mSelectedEventPosition != -1) {
			Event event = mEventDataArrayAdapter.getItem(mSelectedEventPosition);
			ArrayList<Employee> attendeesList = null;
			if (event != null) {
				attendeesList = AttendeesDao.getInstance(this).getAttendeesList(event.getEventId());
			}
			for (int i = 0; i < employeesClone.size(); i++) {
				// contains finds attendees through Employee.equals, not by identity; a null
				// attendee list ticks no one.
				if (attendeesList != null && attendeesList.contains(employeesClone.get(i))) {
					employeesClone.get(i).setStatus(true);
				}
			}
		}
	}

	/**
	 * Scans the adapter's getEmploys list, while counting and sending use getMemberList.
	 */
	private boolean isMemberSelected() {
		boolean isProviderSelected = false;
		for (Employee employee : mMemberListAdapter.getEmploys()) {
			if (employee.isStatus()) {
				isProviderSelected = true;
				break;
			}
		}
		return isProviderSelected;
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		// Only the keyboard's Done action confirms; returning false lets the default handling run
		// as well.
		if (i == EditorInfo.IME_ACTION_DONE) {
			onDoneButtonClick();
		}
		return false;

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// One listener serves both the event dropdown and the member list, told apart by the view
		// id.
		if (adapterView.getId() != R.id.member_list) {
			// For the dropdown, i is a position in the event adapter, which getFilteredList reads
			// back.
			mSelectedEventPosition = i;
			onDoneButtonClick();
		} else {
			Employee employee = mMemberListAdapter.getMemberList().get(i);
			employee.setStatus(!employee.isStatus());
			mMemberListAdapter.notifyDataSetChanged();
			setSelectedCount();
			// A member ticked from server search results is not in the adapter's base list yet; it
			// is added there and saved locally through insertOrReplace.
			if (!mMemberListAdapter.getEmploys().contains(employee) && employee.isStatus()) {
				mMemberListAdapter.getEmploys().add(employee);
				EmployeeDao.getInstance(this).insertOrReplace(employee);
			}

		}


	}

	/**
	 * mEventDataArrayAdapter is only assigned after the background event load finishes, and only
	 * when the calendar option is enabled. A tap before then does nothing.
	 */
	private void setData() {
		if (mEventDataArrayAdapter == null) return;
		if (mEventDataArrayAdapter.getCount() > 0) {
			// The dialog gets a copy of the adapter's current items; this activity is its
			// listener, so a pick comes back through getEventName.
			ArrayList<Event> events = new ArrayList<>();
			for (int i = 0; i < mEventDataArrayAdapter.getCount(); i++) {
				events.add(mEventDataArrayAdapter.getItem(i));
			}
			EventDialog eventDialog = new EventDialog(this, events, this);
			eventDialog.show();
		} else {
            ShowPopup.popup(this, getString(R.string.sorry_no_calender_event_found), null).show();
		}


	}

	/**
	 * Counts ticks across getMemberList; for example, three ticked members put 3 into
	 * no_of_member_selected. It runs after each toggle and each search edit.
	 */
	private void setSelectedCount() {
		int selectedCount = 0;
		for (Employee employee : mMemberListAdapter.getMemberList()) {
			if (employee.isStatus()) {
				selectedCount++;
			}
		}
		TextView textView = (TextView) findViewById(R.id.show_number_od_member_selected);
		textView.setText(String.format(getString(R.string.no_of_member_selected), selectedCount));
	}

	@Override
	public void onClick(View view) {
		EditText editText = (EditText) findViewById(R.id.search_member);
		switch (view.getId()) {
		case R.id.clear:
			editText.setText("");
			break;
		case R.id.show_or_hide_search:
			// false means the panel is closed. Opening it hides the event section and the
			// all-members label; closing restores them and clears the query, which resets the list
			// through the watcher, then flips the tag back.
			boolean isShowCalled = (boolean) view.getTag();
			if (!isShowCalled) {
				findViewById(R.id.label).setBackgroundResource(R.color.search_event_section_bg_color);
				findViewById(R.id.search_member_section).setVisibility(View.VISIBLE);
				findViewById(R.id.all_member_label).setVisibility(View.GONE);
				findViewById(R.id.event_section).setVisibility(View.GONE);
				view.setTag(true);
				KarmaUtils.showKeyboard(this, editText);
			} else {
				findViewById(R.id.event_section).setVisibility(View.VISIBLE);
				findViewById(R.id.search_member_section).setVisibility(View.GONE);
				findViewById(R.id.all_member_label).setVisibility(View.VISIBLE);
				findViewById(R.id.label).setBackgroundResource(R.color.colorPrimary);
				editText.setText("");
				view.setTag(false);
				KarmaUtils.hideKeyboard(this, editText);
			}
			break;
		case R.id.done: {
			onDoneButtonClick();
		}
		break;

		case R.id.calendra:
			setData();

		}

	}

	/**
	 * Watches both the event field and the member search field; each callback branches on the
	 * watched view's id, so only that field's logic runs.
	 */
	private class CustomTextWatcher implements TextWatcher {

		private EditText mEditText;

		CustomTextWatcher(EditText editText) {
			mEditText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			if (mEditText.getId() == R.id.search_event) {
				// Any change to the event text, including the setText in getEventName, drops the
				// earlier pick.
				mSelectedEventPosition = -1;
			}
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (mEditText.getId() == R.id.search_event) {
                mIsEventChanged = false;
                // Typed text shows Done. Clearing the text brings the calendar button back only
                // when the calendar option is on; otherwise Done stays visible.
                if (charSequence.length() > 0) {
                    findViewById(R.id.done).setVisibility(View.VISIBLE);
                    findViewById(R.id.calendra).setVisibility(View.GONE);
                }else {

					if (mSharedPrefs.isCalenderOptionEnable()) {
						findViewById(R.id.done).setVisibility(View.GONE);
						findViewById(R.id.calendra).setVisibility(View.VISIBLE);
					}
                }
            }
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (mEditText.getId() == R.id.search_member) {
				// An empty query restores the full list. Any other text filters locally at once
				// and also starts a server search, one request per edit.
				if (TextUtils.isEmpty(editable)) {
					mMemberListAdapter.reset();
					mMemberListAdapter.notifyDataSetChanged();
				} else {
					mMemberListAdapter.getFilter().filter(editable);
					callSearchMember(editable.toString());
				}
				// Kept so that onAsyncTaskFinished reapplies the newest text, even when results
				// come back for an older query.
				mSearchingText = editable.toString();
				setSelectedCount();
			}
		}
	}

	/**
	 * Asks the server for the first 100 matches from offset 0; the spinner replaces the clear
	 * button until the response arrives.
	 */
	private void callSearchMember(String userText) {
		SearchMemberRequest searchMember = new SearchMemberRequest();
        searchMember.setUserId(mSharedPrefs.getUserId());
		searchMember.setSearchText(userText);
		searchMember.setOrgId(mSharedPrefs.getOrgId());
		searchMember.setStart(0);
		searchMember.setLimit(100);
		findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
		findViewById(R.id.clear).setVisibility(View.GONE);
        KarmaAsyncTask karmaAsyncTask = new KarmaAsyncTask(this, false, WebServiceUrl.searchMemberUrl(), mSharedPrefs.getAccessToken(), searchMember);
		karmaAsyncTask.setOnAsyncTaskFinishedListener(this);
		karmaAsyncTask.execute();
	}

	@Override
	public void onAsyncTaskFinished(String methodName, Request request, BaseResponse response) {
		if (response == null) {
			return;
		}
		if (methodName.equals(WebServiceUrl.searchMemberUrl())) {
			findViewById(R.id.progress_circular).setVisibility(View.GONE);
			findViewById(R.id.clear).setVisibility(View.VISIBLE);
			if (response.getResponse().isSuccess()) {
                EmployeeList employeeListResponse = (EmployeeList) response.getResponse().getData();
                // The probe holds only the signed-in user's email; indexOf matches it through
                // Employee.equals, and a found entry is removed so the user is left out of the
                // results.
                Employee employee = new Employee();
                employee.setEmail(mSharedPrefs.getUserEmail());
                int index = employeeListResponse.getList().indexOf(employee);
                if (index >= 0) {
                    employeeListResponse.getList().remove(index);
                }
                mMemberListAdapter.setSearchList((ArrayList<Employee>) employeeListResponse.getList());
				// Results may answer an older query, so the list is filtered again with the text
				// typed most recently.
				if (!TextUtils.isEmpty(mSearchingText)) {
					mMemberListAdapter.getFilter().filter(mSearchingText);
				}
			}
		}
	}


	/**
	 * Loads the signed-in user's calendar events on a background thread; onPostExecute runs on the
	 * main thread and wraps them in the adapter that feeds both the dropdown and EventDialog.
	 */
	private class GetEventDataFRomDateBase extends AsyncTask<Void, Void, ArrayList<Event>> {

		@Override
		protected ArrayList<Event> doInBackground(Void... voids) {
			return CalenderEventDao.getInstance(SelectEventAndMemberForFeedbackActivity.this).getEventList(mSharedPrefs.getUserEmail());
		}

		@Override
		protected void onPostExecute(ArrayList<Event> eventArrayList) {
			super.onPostExecute(eventArrayList);
            mEventDataArrayAdapter = new ArrayAdapter<>(SelectEventAndMemberForFeedbackActivity.this, android.R.layout
                    .simple_list_item_1, android.R.id.text1, eventArrayList);
			mAutoCompleteTextView.setAdapter(mEventDataArrayAdapter);

		}
	}

	/**
	 * Called by EventDialog with the event the user picked.
	 */
	@Override
	public void getEventName(Event event) {
		// setText runs the watcher, which resets mSelectedEventPosition, so the pick's position is
		// set after it and onDoneButtonClick pre-ticks the event's attendees.
		mAutoCompleteTextView.setText(event.getName());
		// getPosition gives -1 when the event is not among the adapter's items, and then no
		// attendees are pre-ticked.
		mSelectedEventPosition = mEventDataArrayAdapter.getPosition(event);
		mAutoCompleteTextView.dismissDropDown();
		onDoneButtonClick();
	}
}
