/*
 * Shows events in a ListView, one row each with the event name and a formatted date. Tapping a row
 * passes that row's Event to the EventListener given at construction. updateData replaces the list
 * and redraws the rows.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Event;
import com.bellaro.interfaces.EventListener;
import com.bellaro.utility.GlobalMethods;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {

    LayoutInflater inflater;

    ArrayList<Event> datalist;

    EventListener listener;

    public EventAdapter(Context context, ArrayList<Event> datalist, EventListener listener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.datalist = datalist;
        this.listener = listener;
        
    }


    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId give null and 0, so the ListView's own item lookups yield no data;
        // taps are delivered through the listener instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        convertView = inflater.inflate(R.layout.event_inflate_layout, parent, false);

        TextView name = convertView.findViewById(R.id.inflate_name);
        TextView date = convertView.findViewById(R.id.inflate_date);
        LinearLayout layout = convertView.findViewById(R.id.event_layout);

        name.setText(datalist.get(position).getName());
        date.setText(GlobalMethods.getInstance(null).getFormattedDate(datalist.get(position).getDate()));

        // The click handler reads datalist at tap time, so after updateData it looks up the
        // position in the new list.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getEventName(datalist.get(position));
            }
        });

        return convertView;
    }

    public void updateData(ArrayList<Event> data) {
        datalist = data;
        notifyDataSetChanged();
    }
}
