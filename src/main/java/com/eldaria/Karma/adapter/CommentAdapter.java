/*
 * Backs a ListView of comments, using a list the adapter shares with whoever created it. Each row
 * shows the commenter's photo through Picasso, or a colored circle with their first letter when
 * there is no image URL. It also shows the name, the decoded comment text and a date converted by
 * KarmaUtils. The first row carries a load-more section whenever CommentFragment.mIsMore is set,
 * and tapping it calls the OnLoadMoreListener given to the constructor.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.fragment.dialog.CommentFragment;
import com.eldaria.Karma.model.response.Comment;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private final List<Comment> mComments;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnLoadMoreListener mOnLoadMoreListener;

    public CommentAdapter(Context context, List<Comment> comments, OnLoadMoreListener onLoadMoreListener) {
        mComments = comments;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOnLoadMoreListener = onLoadMoreListener;
    }


    @Override
    public int getCount() {
        return mComments.size();
    }

    @Override
    public Object getItem(int i) {
        return mComments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_comment, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mProfileImage = (ImageView) view.findViewById(R.id.profile_image);
            viewHolder.mdate = (TextView) view.findViewById(R.id.date);
            viewHolder.mCommentDec = (TextView) view.findViewById(R.id.comment_dec);
            viewHolder.mUserName = (TextView) view.findViewById(R.id.user_name);
            viewHolder.mOverlayLayout = (LinearLayout) view.findViewById(R.id.ll_overlay);
            viewHolder.mOverlatTextView = (TextView) view.findViewById(R.id.overlay_text);
            viewHolder.mLoadMoreComment = (RelativeLayout) view.findViewById(R.id.load_more_comment_section);
            // Attached once when the row is inflated; it does not depend on position, so recycled
            // rows keep it.
            viewHolder.mLoadMoreComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mOnLoadMoreListener.onLoadMore();
                }
            });
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Comment comment = (Comment) getItem(position);
        // An empty URL and the literal string "null" both fall back to the initial-letter circle.
        if (!TextUtils.isEmpty(comment.getUserImageUrl()) && !comment.getUserImageUrl().equals("null")) {
            viewHolder.mProfileImage.setVisibility(View.VISIBLE);
            viewHolder.mOverlayLayout.setVisibility(View.GONE);
            Picasso.with(mContext).load(Const.BASEURL + comment.getUserImageUrl()).placeholder(R.drawable.placeholder_img).into(viewHolder.mProfileImage);
        } else {
            viewHolder.mProfileImage.setVisibility(View.GONE);
            viewHolder.mOverlayLayout.setVisibility(View.VISIBLE);
            viewHolder.mOverlatTextView.setText(Const.getFirstLetter(comment.getName()));
            // The circle background is chosen by position: 0 uses circlelayout1, other even
            // positions use circlelayout2, odd multiples of 3 use circlelayout3, and the rest use
            // circlelayout4. For example, 2 and 4 give circlelayout2, 3 and 9 give circlelayout3,
            // and 1 and 5 give circlelayout4.
            if (position == 0) {
                viewHolder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout1);
            } else if (position % 2 == 0) {
                viewHolder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout2);
            } else if (position % 3 == 0) {
                viewHolder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout3);
            } else if (position % 4 == 0) {
                viewHolder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout1);
            } else
                viewHolder.mOverlayLayout.setBackgroundResource(R.drawable.circlelayout4);
        }
        // A null name or comment is shown as empty text, so a recycled row does not keep its old
        // text.
        viewHolder.mUserName.setText(comment.getName() != null ? comment.getName() : "");
        viewHolder.mCommentDec.setText(comment.getComment() != null ? Const.getDecodedText(comment.getComment()) : "");
        GlobalMethods.getInstance(null).getDateTime(comment.getDate());
        // On ParseException the stack trace is printed and the date view keeps the text it already
        // had.
        try {
            viewHolder.mdate.setText(KarmaUtils.convertServerToAppDate(comment.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The load-more section appears only on row 0, and only while the static
        // CommentFragment.mIsMore flag is true; every other row hides it.
        if (position == 0 && CommentFragment.mIsMore) {
            viewHolder.mLoadMoreComment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLoadMoreComment.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Appends without notifying the list, so the caller must call notifyDataSetChanged afterwards
     * for the new comments to appear.
     */
    public void setComments(ArrayList<Comment> comments) {

        mComments.addAll(comments);
    }

    public List<Comment> getCommentList() {
        return mComments;
    }

    /**
     * Holds the row's views, which are found once at inflation and reused through the view tag.
     */
    private class ViewHolder {
        private TextView mCommentDec;

        private ImageView mProfileImage;
        private TextView mUserName;

        private RelativeLayout mLoadMoreComment;
        private TextView mdate;
        private LinearLayout mOverlayLayout;
        private TextView mOverlatTextView;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
