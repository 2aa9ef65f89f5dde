/*
 * Shows a full-screen dialog listing the caller's events, newest first, with a search box that
 * filters them by name without regard to case. Choosing an event hides the keyboard, closes the
 * dialog and passes the event on to the caller's listener. The cross button closes it, and the
 * other button clears the search.
 */
package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.EventAdapter;
import com.eldaria.Karma.model.response.Event;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.interfaces.EventListener;
import com.bellaro.utility.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class EventDialog extends Dialog implements TextWatcher, EventListener, View.OnClickListener {

    ListView listView;
    EditText search_edit_text;
    Context context;
    EventAdapter eventAdapter;
    /**
     * The caller's own list; setData sorts it in place, so the caller sees the new order too.
     */
    ArrayList<Event> eventDataList;
    EventListener listener;

    public EventDialog(Context context, ArrayList<Event> eventDataList, EventListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;
        this.eventDataList = eventDataList;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(Const.getDrawable(context, R.drawable.popup_bg));
        setContentView(R.layout.dialog_badge);
        listView = findViewById(R.id.badge_listview);
        findViewById(R.id.listing_search).setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_cross).setOnClickListener(this);
        findViewById(R.id.btn_trans).setOnClickListener(this);
        search_edit_text = findViewById(R.id.search_edit_text);
        search_edit_text.addTextChangedListener(this);
        TextView dialog_title = findViewById(R.id.dialog_title);
        if (eventDataList.size() > 1) {
            dialog_title.setText(getContext().getString(R.string.calender_event));

        } else {
            dialog_title.setText(getContext().getString(R.string.calender_event));
        }


        setData();

    }

    public void setData() {
        // Newest events first
        Collections.sort(eventDataList, new Comparator<Event>() {
            @Override
            public int compare(Event eventData, Event t1) {

                // The operands are swapped so later dates sort first.
                return new Date(t1.getDate()).compareTo(new Date(eventData.getDate()));
            }
        });
        eventAdapter = new EventAdapter(context, eventDataList, this);
        listView.setAdapter(eventAdapter);
        // Keeps the keyboard hidden when the list first appears, until the search box is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Filters again after each edit, using the full current text.
        setSearchData(editable.toString());

    }

    public void setSearchData(String text) {

        if (eventAdapter != null) {
            // Empty text restores the full sorted list instead of the empty result getFilteredList
            // would give.
            if (text != null && text.length() > 0) {
                eventAdapter.updateData(getFilteredList(text));
            } else {
                eventAdapter.updateData(eventDataList);
            }

        }


    }

    /**
     * Trims the query, lowercases it with the default locale, and keeps events whose lowercased
     * name contains it. A query of "  fest" matches "Spring Festival", and a spaces-only query
     * trims to "", which every name contains.
     */
    public ArrayList<Event> getFilteredList(String text) {
        ArrayList<Event> filterDataList = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            text = text.trim().toLowerCase(Locale.getDefault());
            for (Event event : eventDataList) {
                if (event.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    filterDataList.add(event);
                }
            }
        }
        return filterDataList;
    }


    @Override
    public void getEventName(Event event) {
        // The keyboard is hidden and the dialog dismissed before the caller is told which event
        // was picked.
        KarmaUtils.hideKeyboard(context, search_edit_text);
        dismiss();
        listener.getEventName(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cross:
                dismiss();
                break;
            case R.id.btn_trans:
                // Clearing the text already fires afterTextChanged, which restores the full list;
                // the direct update does the same even before any adapter refresh from the
                // watcher.
                search_edit_text.getText().clear();
                if (eventAdapter != null) {
                    eventAdapter.updateData(eventDataList);
                }
                KarmaUtils.hideKeyboard(context, search_edit_text);
                break;
        }

    }

}
