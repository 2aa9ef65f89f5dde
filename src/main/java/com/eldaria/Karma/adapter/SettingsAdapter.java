/*
 * Feeds a ListView with one row per ListModel, inflating drawer_list_item rows that show the
 * model's name as text and its id as an image. The ListView calls getCount and getItem to size and
 * fill itself. getView reuses recycled rows through a ViewHolder stored in each row's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.ListModel;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ListModel> mList;

    public SettingsAdapter(Context context, ArrayList<ListModel> list) {
        mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the list position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
            holder.optionName = (TextView) rowView.findViewById(R.id.option_name);
            holder.optionLogo = (ImageView) rowView.findViewById(R.id.option_image);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        ListModel obj = (ListModel) getItem(position);
        holder.optionName.setText(obj.getName());
        // getId is passed straight to setImageResource, so each ListModel's id must name a
        // drawable resource.
        holder.optionLogo.setImageResource(obj.getId());

        return rowView;
    }

    public class ViewHolder {
        TextView optionName;
        ImageView optionLogo;
    }

}
