/*
 * Binds a list of wall entries to list rows. Each row shows one of three layouts: a feedback entry
 * with up to three text boxes and a cluster pager, a recognition with its first badge, or a
 * broadcast message. Each row also shows a preview of the first comment, a bookmark state and a
 * comment count. The list widget calls getView per position, and getView reuses a cached
 * ViewHolder and picks the layout from the entry's type. Comment and bookmark taps go back to the
 * host through OnCommentAndBookmarkClickListener with the row position. The backing list is shared
 * with the caller and changed in place by clearList, setKarmaWallDetailses and onClick.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.dao.BadgesDao;
import com.eldaria.Karma.model.response.Badge;
import com.eldaria.Karma.model.response.Comment;
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.model.response.Tag;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.KarmaUtils;
import com.eldaria.Karma.views.wrapContentViewPager.WrapContentViewPager;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides supplying rows, the adapter can serve as a shared click handler: its onClick writes a
 * Tag back into the entry at the clicked row and redraws the list.
 */
public class KarmaWallAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Supplies the open and cluster-based feedback box headers while binding, and the
     * relation-mapping flag in the constructor.
     */
    private final SharedPrefs mSharedPrefs;
    /**
     * Read once at construction, so a later change to the preference only takes effect in a new
     * adapter. When true, posters' profile images give way to letter overlays, and comment images
     * appear only for the current user's own comments.
     */
    private final boolean mRelationMappingNeedToApply;
    private Context mContext;
    /**
     * Held by reference rather than copied, so the caller and this adapter see the same entries
     * and the same clears and appends.
     */
    private ArrayList<KarmaWallDetail> karmaWallDetailses;
    private LayoutInflater mInflater;
    private OnCommentAndBookmarkClickListener mCommentClickListener;

    /**
     * The listener is called on comment and bookmark taps without a null check, so it must be
     * non-null before the first tap.
     */
    public KarmaWallAdapter(Context context, ArrayList<KarmaWallDetail> karmaWallDetailses, OnCommentAndBookmarkClickListener commentClickListener) {
        mContext = context;
        mCommentClickListener = commentClickListener;
        this.karmaWallDetailses = karmaWallDetailses;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSharedPrefs = new SharedPrefs(context);
        mRelationMappingNeedToApply = mSharedPrefs.isRelationMapping();
    }

    @Override
    public int getCount() {
        // The row count follows the shared list, so an empty list gives zero rows.
        return karmaWallDetailses.size();
    }

    @Override
    public Object getItem(int position) {
        return karmaWallDetailses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are inserted or cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated without attaching it to the parent; the list widget attaches it.
        // Every child view is looked up once and the holder is stored as the row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.karma_wall_list_item, parent, false);
            viewHolder.mOverlayTextView = (TextView) convertView.findViewById(R.id.overlay_text);
            viewHolder.mProfileImage = (ImageView) convertView.findViewById(R.id.profile_image);
            viewHolder.mPersonName = (TextView) convertView.findViewById(R.id.feedback_recognize_person_name_text_view);
            viewHolder.mDate = (TextView) convertView.findViewById(R.id.date);
            viewHolder.mEventType = (TextView) convertView.findViewById(R.id.event_type);
            viewHolder.mFeedbackSection = (LinearLayout) convertView.findViewById(R.id.feedback_section);
            viewHolder.mViewPager = (WrapContentViewPager) convertView.findViewById(R.id.feedback_cluster);
            // Each inflated row owns one cluster pager adapter that starts empty and is refilled
            // from the entry's clusters on each bind.
            FeedbackClusterViewPagerAdapter mFeedbackClusterPagerAdapter = new FeedbackClusterViewPagerAdapter(mContext, new ArrayList<>());
            viewHolder.mViewPager.setAdapter(mFeedbackClusterPagerAdapter);
            viewHolder.mDoMoreSection = (RelativeLayout) convertView.findViewById(R.id.do_more_section);
            viewHolder.mFeedbackDoMoreText = (TextView) convertView.findViewById(R.id.feedback_do_more_text);
            viewHolder.mFeedbackDoMoreLabel = (TextView) convertView.findViewById(R.id.feedback_do_more_label);
            viewHolder.mDoLessSection = (RelativeLayout) convertView.findViewById(R.id.do_less_section);
            viewHolder.mFeedbackDoLessText = (TextView) convertView.findViewById(R.id.feedback_do_less_text);
            viewHolder.mFeedbackDoLessLabel = (TextView) convertView.findViewById(R.id.feedback_do_less_label);
            viewHolder.mContinueDoingSection = (RelativeLayout) convertView.findViewById(R.id.continue_doing_section);
            viewHolder.mFeedbackContinueDoingText = (TextView) convertView.findViewById(R.id.feedback_continue_doing_text);
            viewHolder.mFeedbackContinueDoingLabel = (TextView) convertView.findViewById(R.id.feedback_continue_doing_label);
            viewHolder.mRecognizeSection = (LinearLayout) convertView.findViewById(R.id.recognize_section);
            viewHolder.mBadgeImage = (ImageView) convertView.findViewById(R.id.badge_image);
            viewHolder.mBadgeName = (TextView) convertView.findViewById(R.id.badge_name);
            viewHolder.mRecognizeDoMore = (TextView) convertView.findViewById(R.id.recognize_do_more);
            viewHolder.mCommentSection = (RelativeLayout) convertView.findViewById(R.id.comment_section);
            viewHolder.mCommentOverlayTextView = (TextView) convertView.findViewById(R.id.comment_overlay_text);
            viewHolder.mCommentUserProfile = (ImageView) convertView.findViewById(R.id.comment_user_image);
            viewHolder.mCommentUserName = (TextView) convertView.findViewById(R.id.comment_user_name);
            viewHolder.mComment = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.mCommentTime = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.mBookmarkButton = (RelativeLayout) convertView.findViewById(R.id.bookmark_button);
            viewHolder.mCommentButton = (RelativeLayout) convertView.findViewById(R.id.comment_button);
            viewHolder.mBookmarkLabel = (TextView) convertView.findViewById(R.id.bookmark_text_view);
            viewHolder.mCommentCountLabel = (TextView) convertView.findViewById(R.id.comment_count_label);
            viewHolder.mDivider = convertView.findViewById(R.id.divider);
            viewHolder.mBroadcastMessage = (TextView) convertView.findViewById(R.id.broadcast_message);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows keep their holder and whatever the previous entry left in it, so every
            // branch below sets the visibility and text of each view it uses.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final KarmaWallDetail karmaWallDetail = (KarmaWallDetail) getItem(position);
        // The new-entry highlight goes on the first child of the row root, not on the root itself.
        View parentLayout = ((ViewGroup) convertView).getChildAt(0);
        if (karmaWallDetail.isNew()) {
            parentLayout.setBackgroundResource(R.color.new_feedback_background_color);
        } else {
            parentLayout.setBackgroundResource(android.R.color.white);
        }

        // The entry's date string is turned into a millisecond value and then formatted for
        // display.
        long date = GlobalMethods
                .getInstance(null)
                .getDateTime(
                        karmaWallDetailses.get(position).getDate());

        viewHolder.mDate.setText(GlobalMethods
                .getInstance(null)
                .getFormattedDate( date));


        viewHolder.mEventType.setText(Const.getDecodedText(karmaWallDetail.getEventName()));
        viewHolder.mCommentSection.setTag(karmaWallDetail);
        // Listeners are replaced on every bind so the captured position and entry match the
        // current row. This button checks isCommentClickEnable and shows a popup when comments are
        // disabled.
        viewHolder.mCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!karmaWallDetail.isCommentClickEnable()) {
                    ShowPopup.popup( mContext, mContext.getString(R.string.comment_feature_not_available), null).show();
                } else {
                    mCommentClickListener.onCommentClick(position);
                }
            }
        });

        viewHolder.mBookmarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCommentClickListener.onBookmarkClick(position);
            }
        });
        // Tapping the comment preview forwards to onCommentClick without the isCommentClickEnable
        // check that the comment button makes.
        viewHolder.mCommentSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCommentClickListener.onCommentClick(position);
            }
        });
        // The profile image is used only when the path is non-empty, not the literal text "null",
        // and relation mapping is off. The path is appended to a fixed base address. Otherwise the
        // name's first letter is shown on a circle whose colour depends on the row position.
        if (!TextUtils.isEmpty(karmaWallDetail.getUserImageUrl()) &&
                (!karmaWallDetail.getUserImageUrl().equals("null")) &&
                (!mRelationMappingNeedToApply)) {
            viewHolder.mProfileImage.setVisibility(View.VISIBLE);
            viewHolder.mOverlayTextView.setVisibility(View.GONE);
            KarmaUtils.downloadImage(mContext, "https://api.example/karmaappapi_v5/" + karmaWallDetail.getUserImageUrl(), viewHolder.mProfileImage, null);
        } else {
            viewHolder.mProfileImage.setVisibility(View.GONE);
            viewHolder.mOverlayTextView.setText(Const.getFirstLetter(karmaWallDetail.getName()));
            viewHolder.mOverlayTextView.setBackgroundResource(getOverlayBackgroundResource(position));
            viewHolder.mOverlayTextView.setVisibility(View.VISIBLE);
        }
        // The entry type picks the layout. Any type other than feedback or recognition falls
        // through to the broadcast layout.
        if (karmaWallDetail.getType() == Const.KARMA_WALL_FEEDBACK_TYPE) {
            viewHolder.mPersonName.setText(setFeedbackPersonName(karmaWallDetail.getName()));
            viewHolder.mFeedbackSection.setVisibility(View.VISIBLE);
            viewHolder.mRecognizeSection.setVisibility(View.GONE);
            viewHolder.mBroadcastMessage.setVisibility(View.GONE);
            // feedback type 13 uses the open feedback box headers
            if (karmaWallDetail.getFeedbackType() == ConstantUtils.OPEN_FEEDBACK_TYPE) {
                if (TextUtils.isEmpty(karmaWallDetail.getDoMore())) {
                    viewHolder.mDoMoreSection.setVisibility(View.GONE);
                } else {
                    viewHolder.mFeedbackDoMoreText.setText(karmaWallDetail.getDoMore() != null ? Const.getDecodedText(karmaWallDetail.getDoMore()) : "");
                    viewHolder.mFeedbackDoMoreLabel.setText(mSharedPrefs.getOpenFeedbackGoingWellBoxHeader());
                    viewHolder.mDoMoreSection.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(karmaWallDetail.getDoLess())) {
                    viewHolder.mDoLessSection.setVisibility(View.GONE);
                } else {
                    viewHolder.mFeedbackDoLessText.setText(karmaWallDetail.getDoLess() != null ? Const.getDecodedText(karmaWallDetail.getDoLess()) : "");
                    viewHolder.mFeedbackDoLessLabel.setText(mSharedPrefs.getOpenFeedbackImproveOnBoxHeader());
                    viewHolder.mDoLessSection.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(karmaWallDetail.getDoContinue())) {
                    viewHolder.mContinueDoingSection.setVisibility(View.GONE);
                } else {
                    viewHolder.mFeedbackContinueDoingText.setText(karmaWallDetail.getDoContinue() != null ? Const.getDecodedText(karmaWallDetail.getDoContinue()) : "");
                    viewHolder.mFeedbackContinueDoingLabel.setText(mSharedPrefs.getOpenFeedbackContinueDoingBoxHeader());
                    viewHolder.mContinueDoingSection.setVisibility(View.VISIBLE);
                }
            } else {
                // else condition where cluster vise
                if (TextUtils.isEmpty(karmaWallDetail.getDoMore())) {
                    viewHolder.mDoMoreSection.setVisibility(View.GONE);
                } else {
                    viewHolder.mFeedbackDoMoreText.setText(karmaWallDetail.getDoMore() != null ? Const.getDecodedText(karmaWallDetail.getDoMore()) : "");
                    viewHolder.mFeedbackDoMoreLabel.setText(mSharedPrefs.getClusterBasedFeedbackGoingWellBoxHeader());
                    viewHolder.mDoMoreSection.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(karmaWallDetail.getDoLess())) {
                    viewHolder.mDoLessSection.setVisibility(View.GONE);
                } else {
                    viewHolder.mFeedbackDoLessText.setText(karmaWallDetail.getDoLess() != null ? Const.getDecodedText(karmaWallDetail.getDoLess()) : "");
                    viewHolder.mFeedbackDoLessLabel.setText(mSharedPrefs.getClusterBasedFeedbackImproveOnBoxHeader());
                    viewHolder.mDoLessSection.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(karmaWallDetail.getDoContinue())) {
                    viewHolder.mContinueDoingSection.setVisibility(View.GONE);
                } else {
                    viewHolder.mFeedbackContinueDoingText.setText(karmaWallDetail.getDoContinue() != null ? Const.getDecodedText(karmaWallDetail.getDoContinue()) : "");
                    viewHolder.mFeedbackContinueDoingLabel.setText(mSharedPrefs.getClusterBasedFeedbackContinueDoingBoxHeader());
                    viewHolder.mContinueDoingSection.setVisibility(View.VISIBLE);
                }
            }
            // A non-empty cluster list is pushed into this row's pager adapter. The pager is then
            // reset to page 0 and remeasured so a recycled row does not keep the previous entry's
            // page or height.
            if (karmaWallDetail.getClusters() != null && !karmaWallDetail.getClusters().isEmpty()) {
                viewHolder.mViewPager.setVisibility(View.VISIBLE);
                FeedbackClusterViewPagerAdapter adapter = (FeedbackClusterViewPagerAdapter) viewHolder.mViewPager.getAdapter();
                adapter.addItem(karmaWallDetail.getClusters());
                adapter.notifyDataSetChanged();
                viewHolder.mViewPager.setCurrentItem(0);
                viewHolder.mViewPager.resetHeight();
            } else {
                viewHolder.mViewPager.setVisibility(View.GONE);
            }
        } else if (karmaWallDetail.getType() == Const.KARMA_WALL_RECOGNIZE_TYPE) {
            viewHolder.mPersonName.setText(setRecognizePersonName(karmaWallDetail.getName()));
            viewHolder.mFeedbackSection.setVisibility(View.GONE);
            viewHolder.mRecognizeSection.setVisibility(View.VISIBLE);
            viewHolder.mBroadcastMessage.setVisibility(View.GONE);
            // Only the first badge is shown. Its getBadgeName value must be a numeric badge id:
            // Integer.parseInt throws NumberFormatException otherwise. Without a badge the section
            // is hidden, so a recycled row shows nothing of the item before.
            if (karmaWallDetail.getBadges() != null && karmaWallDetail.getBadges().size() > 0) {
                viewHolder.mRecognizeDoMore.setText(karmaWallDetail.getComment() != null ? Const.getDecodedText(karmaWallDetail.getComment()) : "");
                // The badge is looked up by its parsed id among the badges from BadgesDao. Its
                // image loads from Const.BASEURL plus the badge's image path, with a placeholder
                // shown meanwhile.
                Badge badgesById = KarmaUtils.getBadgesById(Integer.parseInt(karmaWallDetail.getBadges().get(0).getBadgeName()), BadgesDao.getInstance(mContext).getBadges());
                Picasso.with(mContext).load(Const.BASEURL + badgesById.getBadgeImageUrl()).placeholder(R.drawable.placeholder_img).into(viewHolder.mBadgeImage);
                viewHolder.mBadgeName.setText(badgesById.getBadgeName());
            } else {
                viewHolder.mRecognizeSection.setVisibility(View.GONE);
            }
        } else {
            // Broadcast layout: both feedback and recognition sections are hidden and only the
            // decoded message text is shown under the sender line.
            viewHolder.mFeedbackSection.setVisibility(View.GONE);
            viewHolder.mRecognizeSection.setVisibility(View.GONE);
            viewHolder.mBroadcastMessage.setVisibility(View.VISIBLE);
            viewHolder.mPersonName.setText(setBroadcastSenderName(karmaWallDetail.getName()));
            viewHolder.mBroadcastMessage.setText(Const.getDecodedText(karmaWallDetail.getBroadcastMessage()));
        }

        // Only the first comment is previewed; the count label below carries the total.
        if (karmaWallDetail.getComments() != null && karmaWallDetail.getComments().size() > 0) {
            viewHolder.mCommentSection.setVisibility(View.VISIBLE);
            viewHolder.mDivider.setVisibility(View.VISIBLE);
            viewHolder.mCommentUserName.setText(karmaWallDetail.getComments().get(0).getName());
            viewHolder.mComment.setText(Const.getDecodedText(karmaWallDetail.getComments().get(0).getComment()));


            GlobalMethods
                    .getInstance(null)
                    .getDateTime(
                            karmaWallDetail.getComments().get(0).getDate());
            // On ParseException the stack trace is printed and the comment time view keeps
            // whatever text it had.
            try {
                viewHolder.mCommentTime.setText(KarmaUtils.convertServerToAppDate(karmaWallDetail.getComments().get(0).getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SharedPrefs sharedPrefs = new SharedPrefs(mContext);

            // A comment image needs a non-empty path that is not the literal "null". With relation
            // mapping on, the comment must also come from the user whose id is stored in the
            // prefs; otherwise a letter overlay is used.
            if (!TextUtils.isEmpty(karmaWallDetail.getComments().get(0).getUserImageUrl()) &&
                    (!karmaWallDetail.getComments().get(0).getUserImageUrl().equals("null")) &&
                    (!mRelationMappingNeedToApply
                            || karmaWallDetail.getComments().get(0).getUserId().equals(sharedPrefs.getUserId()))) {
                viewHolder.mCommentUserProfile.setVisibility(View.VISIBLE);
                viewHolder.mCommentOverlayTextView.setVisibility(View.GONE);
                KarmaUtils.downloadImage(mContext, "https://api.example/karmaappapi_v5/" + karmaWallDetail.getComments().get(0).getUserImageUrl(), viewHolder.mCommentUserProfile, null);
            } else {
                viewHolder.mCommentUserProfile.setVisibility(View.GONE);
                viewHolder.mCommentOverlayTextView.setVisibility(View.VISIBLE);
                viewHolder.mCommentOverlayTextView.setText(Const.getFirstLetter(karmaWallDetail.getComments().get(0).getName()));
                // The colour follows the row position, so the comment overlay matches the poster's
                // overlay colour in the same row.
                viewHolder.mCommentOverlayTextView.setBackgroundResource(getOverlayBackgroundResource(position));
            }

        } else {
            viewHolder.mDivider.setVisibility(View.GONE);
            viewHolder.mCommentSection.setVisibility(View.GONE);
        }

        // Only the value 1 counts as bookmarked. Any other value clears the selected state, so a
        // recycled row never keeps an earlier mark.
        if (karmaWallDetail.getBookmark() == 1) {
            viewHolder.mBookmarkLabel.setSelected(true);
        } else {
            viewHolder.mBookmarkLabel.setSelected(false);
        }

        // The label reads the count, a space, the comment string, and an "s" when the count is
        // above one. For example, 1 gives "1 " plus the string, and 3 gives "3 " plus the string
        // plus "s". A count of zero or below shows the bare string.
        if (karmaWallDetail.getCommentCount() > 0) {
            int commentCount = karmaWallDetail.getCommentCount();
            String comment = (commentCount > 1) ? "s" : "";
            String commentText = commentCount + " " + mContext.getString(R.string.comment) + comment;
            viewHolder.mCommentCountLabel.setText(commentText);
        } else {
            viewHolder.mCommentCountLabel.setText(mContext.getString(R.string.comment));
        }

        return convertView;
    }

    /**
     * The format string must place the name at character offset 17, because the bold span covers
     * exactly personName.length() characters from there.
     */
    private SpannableStringBuilder setRecognizePersonName(String personName) {
        String targetText = String.format(mContext.getString(R.string.other_user_recognize_you), personName);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(targetText);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 17, 17 + personName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * The name is decoded before formatting so the bold span length matches the text actually
     * inserted at offset 9 of the formatted string.
     */
    private SpannableStringBuilder setBroadcastSenderName(String brodcastSenderName) {
        brodcastSenderName = Const.getDecodedText(brodcastSenderName);
        String targetText = String.format(mContext.getString(R.string.msg_from_sender), brodcastSenderName);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(targetText);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 9, 9 + brodcastSenderName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * The bold span starts at a fixed offset of 14, so the format string must put the name there
     * for the right characters to be bolded.
     */
    private SpannableStringBuilder setFeedbackPersonName(String personName) {
        String targetText = String.format(mContext.getString(R.string.feedback_by_other_person), personName);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(targetText);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 14, 14 + personName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * The clicked view's parent must carry an Integer row position as its tag, and the clicked
     * view must carry a Tag or null. That Tag is stored on the entry, and the whole list is
     * redrawn.
     */
    @Override
    public void onClick(View view) {
        int pos = (int) getViewParent(view).getTag();
        karmaWallDetailses.get(pos).setTag((Tag) view.getTag());
        notifyDataSetChanged();
    }

    private View getViewParent(View view) {
        return (View) view.getParent();
    }

    /**
     * Empties the shared list without notifying; the caller has to call notifyDataSetChanged for
     * the rows to disappear.
     */
    public void clearList() {
        karmaWallDetailses.clear();
    }


    public ArrayList<KarmaWallDetail> getKarmaWallDetailses() {
        return karmaWallDetailses;
    }

    /**
     * Appends to the existing list rather than replacing it, and does not notify, so paging
     * callers add each batch and then refresh.
     */
    public void setKarmaWallDetailses(List<KarmaWallDetail> karmaWallDetailses) {
        this.karmaWallDetailses.addAll(karmaWallDetailses);
    }

    /**
     * The circle colour depends on position. Position 0 gives circlelayout1, and any even position
     * such as 4 gives circlelayout2. An odd multiple of 3 such as 9 gives circlelayout3, and other
     * odd positions such as 7 give circlelayout1.
     */
    private int getOverlayBackgroundResource(int position) {
        if (position == 0) {
            return R.drawable.circlelayout1;
        } else if (position % 2 == 0) {
            return R.drawable.circlelayout2;
        } else if (position % 3 == 0) {
            return R.drawable.circlelayout3;
        } else if (position % 4 == 0) {
            return R.drawable.circlelayout4;
        } else {
            return R.drawable.circlelayout1;
        }
    }

    /**
     * Both callbacks receive the row position captured when the row was last bound, which indexes
     * the shared list.
     */
    public interface OnCommentAndBookmarkClickListener {
        void onCommentClick(int position);

        void onBookmarkClick(int position);
    }

    /**
     * Caches the child views of one inflated row. It is stored as the row's tag so recycled rows
     * skip the lookups.
     */
    private class ViewHolder {
        private TextView mOverlayTextView;
        private ImageView mProfileImage;
        private TextView mPersonName;
        private TextView mDate;
        private TextView mEventType;
        private LinearLayout mFeedbackSection;
        private WrapContentViewPager mViewPager;
        private RelativeLayout mDoMoreSection;
        private RelativeLayout mDoLessSection;
        private RelativeLayout mContinueDoingSection;
        public TextView mFeedbackDoLessLabel;
        public TextView mFeedbackDoLessText;
        public TextView mFeedbackDoMoreLabel;
        public TextView mFeedbackContinueDoingLabel;
        public TextView mFeedbackContinueDoingText;
        private TextView mFeedbackDoMoreText;

        private LinearLayout mRecognizeSection;
        private ImageView mBadgeImage;
        private TextView mBadgeName;
        private TextView mRecognizeDoMore;

        private RelativeLayout mCommentSection;
        private ImageView mCommentUserProfile;
        private TextView mCommentUserName;
        private TextView mComment;
        private TextView mCommentTime;
        private TextView mCommentOverlayTextView;
        private View mDivider;
        private TextView mBookmarkLabel;
        private TextView mCommentCountLabel;
        private RelativeLayout mBookmarkButton;
        private RelativeLayout mCommentButton;
        private TextView mBroadcastMessage;
    }
}
