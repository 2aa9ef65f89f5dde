/*
 * Shows a ranked leaderboard list and opens a detail wall for whichever row the user taps. getView
 * numbers the rows from 1. It shows each entry's profile photo, loaded through Picasso from
 * Const.BASEURL, or a coloured circle with a letter when there is no photo URL. It also stores the
 * row's position as a tag, which onClick reads back to put that entry's user id and name into an
 * Intent for LeaderboardDetailsWallActivity. The constructor keeps the given list without copying
 * it, and setIndividualLeaderBoards and clearList change it in place, so the caller and the
 * adapter share one list.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.LeaderboardDetailsWallActivity;
import com.eldaria.Karma.model.response.MyLeaderBoard;
import com.bellaro.utility.Const;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamLeaderBoardAdapter extends BaseAdapter implements View.OnClickListener {
    private List<MyLeaderBoard> mIndividualLeaderBoards;
    private LayoutInflater mInflater;
    private Context mContext;


    public TeamLeaderBoardAdapter(Context context, List<MyLeaderBoard> myLeaderBoards) {
        mIndividualLeaderBoards = myLeaderBoards;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mIndividualLeaderBoards.size();
    }

    @Override
    public Object getItem(int position) {
        return mIndividualLeaderBoards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.team_leader_board_list_item, parent, false);
            holder = new ViewHolder();
            holder.mProfileImage = (ImageView) rowView.findViewById(R.id.profile_image);
            holder.mUserName = (TextView) rowView.findViewById(R.id.user_name);
            holder.mOverlayLayout = (LinearLayout) rowView.findViewById(R.id.ll_overlay);
            holder.mOverlayTextView = (TextView) rowView.findViewById(R.id.overlay_text);
            holder.mCount = (TextView) rowView.findViewById(R.id.count);
            holder.mSrNo = (TextView) rowView.findViewById(R.id.sr_number);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        MyLeaderBoard myLeaderBoard = (MyLeaderBoard) getItem(position);
        // The rank shown is the position plus one, so the first row reads 1; it follows list
        // order, which setIndividualLeaderBoards sorts.
        holder.mSrNo.setText(String.valueOf(position + 1));
        // An empty URL and the literal text "null" both count as no photo, so either case falls
        // through to the letter overlay.
        if (!TextUtils.isEmpty(myLeaderBoard.getUserImageUrl()) && !myLeaderBoard.getUserImageUrl().equals("null")) {
            holder.mProfileImage.setVisibility(View.VISIBLE);
            holder.mOverlayLayout.setVisibility(View.GONE);
            Picasso.with(mContext).load(Const.BASEURL + myLeaderBoard.getUserImageUrl()).placeholder(R.drawable.placeholder_img).into(holder.mProfileImage);
        } else {
            holder.mProfileImage.setVisibility(View.GONE);
            holder.mOverlayLayout.setVisibility(View.VISIBLE);
            holder.mOverlayTextView.setText(Const.getFirstLetter(myLeaderBoard.getName()));
            // The overlay colour depends on position: 0 gets circlelayout1, other even positions
            // circlelayout2, odd multiples of 3 such as 3 or 9 circlelayout3, and the remaining
            // positions such as 1 or 5 circlelayout4.
            if (position == 0) {
                holder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout1);
            } else if (position % 2 == 0) {
                holder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout2);
            } else if (position % 3 == 0) {
                holder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout3);
            } else if (position % 4 == 0) {
                holder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout1);
            } else {
                holder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout4);
            }
        }

        holder.mUserName.setText(myLeaderBoard.getName());

        // The ternary mixes an int and a String, so String.valueOf receives an Object: a count of
        // 7 shows "7" and any negative count shows "-".
        holder.mCount.setText(String.valueOf(myLeaderBoard.getCount() >= 0 ? myLeaderBoard.getCount() : "-"));
        // The tag is set again on every bind because recycled rows move between positions, and
        // onClick relies on this tag being current.
        rowView.setTag(R.id.count, position);
        rowView.setOnClickListener(this);

        return rowView;
    }

    public List<MyLeaderBoard> getIndividualLeaderBoards() {
        return mIndividualLeaderBoards;
    }

    /**
     * Replaces the contents in place and sorts them by MyLeaderBoard's natural ordering; it does
     * not call notifyDataSetChanged, so the caller must do that for the list to redraw.
     */
    public void setIndividualLeaderBoards(ArrayList<MyLeaderBoard> myLeaderBoards) {
        mIndividualLeaderBoards.clear();
        mIndividualLeaderBoards.addAll(myLeaderBoards);
        Collections.sort(mIndividualLeaderBoards);
    }

    private class ViewHolder {
        private ImageView mProfileImage;
        private TextView mUserName;
        private LinearLayout mOverlayLayout;
        private TextView mOverlayTextView;
        private TextView mCount;
        private TextView mSrNo;
    }

    public void clearList() {
        mIndividualLeaderBoards.clear();
    }

    @Override
    public void onClick(View v) {
        // The clicked row carries its index under the R.id.count tag key.
        int index = (Integer) v.getTag(R.id.count);
        Intent i = new Intent(mContext, LeaderboardDetailsWallActivity.class);
        // The index comes from the row tag, so the Intent carries whichever entry is at that
        // position in the shared list at click time.
        i.putExtra("userId", mIndividualLeaderBoards.get(index).getUserId());
        i.putExtra("userName", mIndividualLeaderBoards.get(index).getName());
        mContext.startActivity(i);
    }
}
