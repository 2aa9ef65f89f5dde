/*
 * Backs a ListView of broadcast messages, using one list that the adapter shares with whoever
 * created it. Each row shows the sender name and the message, both passed through
 * Const.getDecodedText, and a date that GlobalMethods parses and reformats. Tapping a row's edit
 * button reports that row's position to the hosting context, which must implement
 * OnMessageEditClickListener. setList and addItem change the list and then call
 * notifyDataSetChanged so the list redraws.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Broadcast;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;

import java.util.List;

public class BroadcastMessageAdapter extends BaseAdapter {

    private List<Broadcast> mBroadcastList;
    private LayoutInflater mLayoutInflater;
    private OnMessageEditClickListener mOnMessageEditClickListener;

    public BroadcastMessageAdapter(Context context, List<Broadcast> broadcastList) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the context to implement OnMessageEditClickListener; any other context
        // throws ClassCastException here.
        mOnMessageEditClickListener = (OnMessageEditClickListener) context;
        this.mBroadcastList = broadcastList;
    }

    @Override
    public int getCount() {
        return mBroadcastList.size();
    }

    public List<Broadcast> getBroadcastList() {
        return mBroadcastList;
    }

    /**
     * Empties and refills the list object given to the constructor instead of swapping in a new
     * one, so the creator's reference to that list sees the same contents.
     */
    public void setList(List<Broadcast> broadcastList) {
        mBroadcastList.clear();
        mBroadcastList.addAll(broadcastList);
        notifyDataSetChanged();
    }

    public void addItem(Broadcast item) {
        // Inserting at index 0 puts the new broadcast at the top and shifts every existing row
        // down by one.
        mBroadcastList.add(0, item);
        notifyDataSetChanged();
    }

    public interface OnMessageEditClickListener {
        void onMessageEditClick(int position);
    }

    @Override
    public Object getItem(int position) {
        return mBroadcastList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.broadcast_message_list_item, viewGroup, false);
            viewHolder.senderName = (TextView) view.findViewById(R.id.sender_name);
            viewHolder.date = (TextView) view.findViewById(R.id.date);
            viewHolder.message = (TextView) view.findViewById(R.id.message);
            viewHolder.editMessage = (ImageButton) view.findViewById(R.id.edit_message);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Broadcast item = (Broadcast) getItem(position);
        viewHolder.senderName.setText(Const.getDecodedText(item.getSenderName()));
        // The listener is replaced on every bind, so a recycled row reports its current position,
        // not the position it was created for.
        viewHolder.editMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnMessageEditClickListener == null) return;
                mOnMessageEditClickListener.onMessageEditClick(position);
            }
        });
        // The raw date is first turned into a timestamp, and that timestamp is then formatted for
        // display.
        long dateTime = GlobalMethods.getInstance(null).getDateTime(item.getDate());
        String formattedDate = GlobalMethods.getInstance(null).getFormattedDate(dateTime);
        viewHolder.date.setText(formattedDate);
        viewHolder.message.setText(Const.getDecodedText(item.getMessage()));
        return view;
    }

    public class ViewHolder {
        TextView senderName;
        TextView date;
        TextView message;
        ImageButton editMessage;
    }
}
