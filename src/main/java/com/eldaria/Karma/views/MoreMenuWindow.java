/*
 * Shows events in a popup list that can be narrowed by a name search, and reports the tapped
 * event's id and name to the caller. The constructor keeps the given list and a copy of it in
 * searchList. setSearchData swaps searchList for filtered results or back to the full list.
 * onItemClick reads the tapped row from searchList, so positions match what the adapter was last
 * given. Each tap notifies the listener and then dismisses the popup.
 */
package com.eldaria.Karma.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.EventAdapter;
import com.eldaria.Karma.model.response.Event;

import java.util.ArrayList;
import java.util.Locale;

/*
 * Popup window showing a searchable list of events.
 */
public class MoreMenuWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Full event set as passed in; getFilteredList always searches this list, never searchList.
     */
    ArrayList<Event> list;
    /**
     * Rows currently shown; tap positions index into this list.
     */
    ArrayList<Event> searchList;
    ListView listView;
    EventAdapter eventAdapter;
    private ListviewItemClick itemClickListener;
    private OnDismissListener onDismissListener;

    Context context;

    @SuppressLint("InflateParams")
    public MoreMenuWindow(Context context, ListviewItemClick itemClickListener, OnDismissListener onDismissListener, ArrayList<Event> events) {
        super(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.search_popupview, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.itemClickListener = itemClickListener;
        this.onDismissListener = onDismissListener;
        this.list=events;
        this.context = context;
        // Starts as a copy of all events so taps made before any search resolve against the full
        // set.
        searchList = new ArrayList<>();
        searchList.addAll(list);
        // Runs last because it looks up views in the content view that super inflated.
        initViews();

    }

    public void initViews() {

        setOnDismissListener(onDismissListener);
        // listener for item click
        listView = getContentView().findViewById(R.id.listview_searchlist);
        listView.setOnItemClickListener(this);
    }

    /*
     * On item click.
     */
    private void onShareItemClick(String eventId,String eventName) {
        // The listener runs while the popup is still showing; dismiss then fires the dismiss
        // listener set in initViews.
        itemClickListener.onMoreMenuItemClick(eventId,eventName);
        dismiss();
    }

    // Passes the clicked event's id and name to the listener.
    @Override
    public void onItemClick(AdapterView<?> arg0, View convertView, int position, long id) {
        Log.v("position",""+position);
        // If the position is past the end of searchList, the same position is retried against the
        // full list; a position beyond both lists still throws from the catch block.
        try {
            onShareItemClick(String.valueOf(searchList.get(position).getEventId()),searchList.get(position).getName());
        } catch (IndexOutOfBoundsException e) {
            onShareItemClick(String.valueOf(list.get(position).getEventId()), list.get(position).getName());
        }

    }

    public void setSearchData(String query) {
        // While eventAdapter is null this call changes nothing, searchList included.
        if (eventAdapter != null) {
            // A null or empty query shows the full list again, and taps read from it.
            if (query != null && query.length() > 0) {
                // filtering search list according to query.
                searchList = getFilteredList(query);
                eventAdapter.updateData(searchList);

            } else {
                // searchList now shares the list reference rather than holding a copy.
                searchList = list;
                eventAdapter.updateData(list);

            }
        }

    }

    public ArrayList<Event> getFilteredList(String query) {
        ArrayList<Event> searchResults = new ArrayList<>();

        // A null or empty query returns an empty list, not the full one.
        if (!TextUtils.isEmpty(query)) {
            // Example: the query "  Run " becomes "run" and matches an event named "Morning Run",
            // since both sides are lowercased with the default locale and compared as a substring.
            query = query.trim().toLowerCase(Locale.getDefault());
            for (Event event : list) {
                String eventName = event.getName().toLowerCase(Locale.getDefault());
                if (eventName.contains(query)) {
                    searchResults.add(event);
                }
            }
        }
        return searchResults;
    }

    public interface ListviewItemClick {
        /**
         * eventId arrives as the string form of the event's id.
         */
        void onMoreMenuItemClick(String eventId,String eventName);
    }
}
