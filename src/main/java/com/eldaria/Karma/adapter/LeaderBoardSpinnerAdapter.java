/*
 * Feeds an array or list of strings to a leaderboard spinner, with every constructor passing its
 * arguments straight to ArrayAdapter.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class LeaderBoardSpinnerAdapter extends ArrayAdapter<String> {

    public LeaderBoardSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    public LeaderBoardSpinnerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public LeaderBoardSpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    public LeaderBoardSpinnerAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public LeaderBoardSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    public LeaderBoardSpinnerAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * Delegates straight to ArrayAdapter, so each row shows the string at that position in the
     * given resource's text view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}
