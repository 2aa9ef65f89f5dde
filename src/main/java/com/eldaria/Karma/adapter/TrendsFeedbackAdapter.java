/*
 * Lists feedback entries, each row showing the author's avatar, name and email and whether the
 * feedback is an improve-on or a going-well item. getView reuses rows through a ViewHolder. It
 * starts an avatar download through KarmaUtils.downloadImage, whose Picasso Callback switches
 * between the image and a text overlay. The list given to the constructor is shared, and
 * addFeedback appends to it and refreshes the view.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Feedback;
import com.eldaria.Karma.utils.KarmaUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class TrendsFeedbackAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private List<Feedback> mFeedbacks;
    private Context mContext;

    public TrendsFeedbackAdapter(Context context, List<Feedback> feedbacks) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFeedbacks = feedbacks;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFeedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids do not distinguish entries.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Declared final so the anonymous Callback below can capture the holder it updates when
        // the download finishes.
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.trands_feedback_list_item, parent, false);
            viewHolder.mAvatar = (ImageView) view.findViewById(R.id.profile_image);
            viewHolder.mAvatarText = (TextView) view.findViewById(R.id.overlay_text);
            viewHolder.mUserName = (TextView) view.findViewById(R.id.profile_username);
            viewHolder.mEmail = (TextView) view.findViewById(R.id.profile_email);
            viewHolder.mScoreTypeImage = (ImageView) view.findViewById(R.id.score_type_image);
            viewHolder.mScoreTypeName = (TextView) view.findViewById(R.id.score_type_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // An empty or null image URL becomes an empty string, so the request goes to the base path
        // alone; the callback then decides whether the avatar or the text overlay is visible.
        Feedback feedback = (Feedback) getItem(position);
        //download and show avatar and name
        KarmaUtils.downloadImage(mContext, "https://feedback-service.example/api_v5/" + (TextUtils.isEmpty(feedback.getUserImageUrl()) ?
                ""
                : feedback.getUserImageUrl()), viewHolder.mAvatar, new Callback() {
            @Override
            public void onSuccess() {
                // On success the photo is shown and the overlay hidden; onError does the reverse.
                viewHolder.mAvatarText.setVisibility(View.GONE);
                viewHolder.mAvatar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                viewHolder.mAvatarText.setVisibility(View.VISIBLE);
                viewHolder.mAvatar.setVisibility(View.GONE);
            }
        });
        viewHolder.mUserName.setText(feedback.getName());
        //show email
        viewHolder.mEmail.setText(feedback.getEmail());
        //show image according to score type
        if (feedback.getBehaviourType() == -1) {
            // Only a behaviour type of exactly -1 is treated as improve-on; any other value,
            // including 0 or 1, shows going-well.
            viewHolder.mScoreTypeImage.setImageResource(R.drawable.improve_on);
            viewHolder.mScoreTypeName.setText(mContext.getString(R.string.improve_on));
        } else {
            viewHolder.mScoreTypeName.setText(mContext.getString(R.string.going_well));
            viewHolder.mScoreTypeImage.setImageResource(R.drawable.going_well);
        }
        return view;
    }

    public List<Feedback> getFeedbackList() {
        return mFeedbacks;
    }

    public void addFeedback(List<Feedback> feedbacks) {
        // Appends without clearing, so repeated calls accumulate entries, then
        // notifyDataSetChanged redraws the list.
        mFeedbacks.addAll(feedbacks);
        notifyDataSetChanged();
    }

    /**
     * view holder with all the views of the row
     */
    public class ViewHolder {
        /**
         * mAvatarText is the fallback overlay shown when the avatar fails to load.
         */
        private ImageView mAvatar;
        private TextView mAvatarText;
        private TextView mUserName;
        private TextView mEmail;
        private ImageView mScoreTypeImage;
        private TextView mScoreTypeName;
    }
}
