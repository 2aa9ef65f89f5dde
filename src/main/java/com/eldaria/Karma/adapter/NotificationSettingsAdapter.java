/*
 * Lists notification types with an on or off icon chosen by status, and while binding records the
 * type of each enabled row as a string in typeList. Rows are bound again as they scroll, so the
 * same type can be added more than once, which removeDuplicateList collapses. updateAIdlist swaps
 * in a different list to record into.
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
import com.eldaria.Karma.model.response.NotificationType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NotificationSettingsAdapter extends BaseAdapter {

    private ArrayList<NotificationType> mNotificationTypes;
    private LayoutInflater mInflater;
    /**
     * Types seen enabled during binding; entries are only added here, never removed when a row
     * shows off.
     */
    private ArrayList<String> typeList;

    public NotificationSettingsAdapter(Context context, ArrayList<NotificationType> notificationType) {
        this.mNotificationTypes = notificationType;
        typeList = new ArrayList<>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mNotificationTypes.size();

    }

    @Override
    public Object getItem(int position) {
        return mNotificationTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.settings_inflate, parent, false);
            viewHolder.notificationSettingsName = (TextView) convertView.findViewById(R.id.settings_inflate_tv);
            viewHolder.notificationOnIcon = (ImageView) convertView.findViewById(R.id.settings_inflate_img_on);
            viewHolder.notificationOffIcon = (ImageView) convertView.findViewById(R.id.settings_inflate_img_off);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        NotificationType mNotificationType = (NotificationType) getItem(position);

        viewHolder.notificationSettingsName.setText(mNotificationType.getName());

        // Only status 1 counts as on; any other value shows the off icon.
        if (mNotificationType.getStatus() == 1) {
            viewHolder.notificationOnIcon.setVisibility(View.VISIBLE);
            viewHolder.notificationOffIcon.setVisibility(View.GONE);
            // Appended on every bind of an enabled row, so scrolling back over it adds repeats.
            typeList.add(mNotificationTypes.get(position).getType() + "");

        } else {
            viewHolder.notificationOnIcon.setVisibility(View.GONE);
            viewHolder.notificationOffIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void updateAdapter(ArrayList<NotificationType> notificationTypes) {
        this.mNotificationTypes = notificationTypes;
        notifyDataSetChanged();
    }

    public void updateAIdlist(ArrayList<String> typeList) {
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView notificationOnIcon;
        ImageView notificationOffIcon;
        TextView notificationSettingsName;
    }

    /**
     * Dedupes through a HashSet, which does not keep the earlier order, and refills the same list
     * object in place.
     */
    public void removeDuplicateList() {
        Set<String> hs = new HashSet<>();
        hs.addAll(typeList);
        typeList.clear();
        typeList.addAll(hs);
    }

    public ArrayList<NotificationType> getNotificationTypes() {
        return mNotificationTypes;
    }
}
