/*
 * Lists recognition entries with name, email, formatted date, first badge and avatar, and filters
 * them by name. mRecognitionDetails holds everything loaded while mInflaterList holds what is
 * shown; updateData appends to both and sorts the shown list, resetArrayList empties both, and
 * ItemFilter rebuilds the shown list from the full one. Nothing is shown until updateData runs,
 * because the shown list starts empty. The provided flag decides whether rows show a status icon.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.dao.BadgesDao;
import com.eldaria.Karma.model.response.Badge;
import com.eldaria.Karma.model.response.RecognitionDetail;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecognitionProvidedAndReceivedAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Same object the caller passed in, so updateData and resetArrayList change the caller's list
     * too.
     */
    private ArrayList<RecognitionDetail> mRecognitionDetails;
    /**
     * Rows actually shown; getCount, getItem and getView read only this list.
     */
    private ArrayList<RecognitionDetail> mInflaterList;
    private boolean mRecognitionProvided;
    private ItemFilter mItemFilter;

    public RecognitionProvidedAndReceivedAdapter(Context context, ArrayList<RecognitionDetail> recognitionDetails, boolean recognitionProvided) {
        this.mContext = context;
        this.mRecognitionProvided = recognitionProvided;
        this.mRecognitionDetails = recognitionDetails;
        mItemFilter = new ItemFilter();
        mInflaterList = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mInflaterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInflaterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.recognize_inflate_layout, parent, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.orga_username);
            holder.tv_email = (TextView) convertView.findViewById(R.id.orga_useremail);
            holder.tv_date = (TextView) convertView.findViewById(R.id.orga_date);
            holder.imageview = (ImageView) convertView.findViewById(R.id.orga_img);
            holder.badgeImage = (ImageView) convertView.findViewById(R.id.badge_image);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_overlay);
            holder.first_name = (TextView) convertView.findViewById(R.id.overlay_text);
            holder.mstatus = (ImageView) convertView.findViewById(R.id.status);

            // Checked only when a row is inflated, which suffices because the flag is set only in
            // the constructor.
            if (mRecognitionProvided) {
                holder.mstatus.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Skips binding while the shown list is empty.
        if (mInflaterList != null && mInflaterList.size() != 0) {

            RecognitionDetail recognitionDetail = (RecognitionDetail)
                    getItem(position);

            holder.tv_name.setText(recognitionDetail.getName());
            holder.tv_email.setText(recognitionDetail.getEmail());
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_date.setText("Date: " + GlobalMethods.getInstance(null).getFormattedDate(GlobalMethods.getInstance(null).getDateTime(recognitionDetail.getDate())));
            holder.first_name.setText(Const.getFirstLetter(recognitionDetail.getName()));

            // Only the first badge id is used, looked up among the badges from BadgesDao; rows
            // with no badges fall back to the placeholder so a recycled row drops its old badge.
            if (recognitionDetail.getBadges() != null && recognitionDetail.getBadges().size() >= 1) {
                Badge badge = KarmaUtils.getBadgesById(recognitionDetail.getBadges().get(0), BadgesDao.getInstance(mContext).getBadges());

                Picasso.with(mContext).load(Const.BASEURL + badge.getBadgeImageUrl())
                        .placeholder(R.drawable.placeholder_img)
                        .into(holder.badgeImage);

            } else {

                holder.badgeImage.setImageResource(R.drawable.placeholder_img);
            }

            // Background cycles by position: 0 gives circlelayout1, even positions such as 2 or 4
            // give circlelayout2, 3 or 9 give circlelayout3, and 1, 5 or 7 give circlelayout4.
            if (position == 0) {
                holder.layout.setBackgroundResource(R.drawable.circlelayout1);
            } else if (position % 2 == 0) {
                holder.layout.setBackgroundResource(R.drawable.circlelayout2);
            } else if (position % 3 == 0) {
                holder.layout.setBackgroundResource(R.drawable.circlelayout3);
            } else if (position % 4 == 0) {
                holder.layout.setBackgroundResource(R.drawable.circlelayout1);
            } else {
                holder.layout.setBackgroundResource(R.drawable.circlelayout4);
            }



            // Both callbacks set overlay and photo visibility, so the outcome of this load decides
            // which one the row shows, whatever state a recycled view had.
            KarmaUtils.downloadImage(mContext, "https://service.example/appapi_v5/" +
                    (TextUtils.isEmpty(recognitionDetail.getUserImageUrl()) ? "" : recognitionDetail.getUserImageUrl()), holder.imageview, new Callback() {
                @Override
                public void onSuccess() {

                    holder.layout.setVisibility(View.GONE);
                    holder.imageview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.layout.setVisibility(View.VISIBLE);
                    holder.imageview.setVisibility(View.GONE);
                }
            });

            // Icon comes from the detail's status and is set even when the status view stays
            // hidden.
            holder.mstatus.setImageResource(recognitionDetail.getStatus().getStatusImage());
        }
        return convertView;
    }

    /**
     * Appends to both lists and sorts only the shown one by RecognitionDetail's natural order; it
     * does not call notifyDataSetChanged, so the caller must for new rows to appear.
     */
    public void updateData(ArrayList<RecognitionDetail> listData) {
        mRecognitionDetails.addAll(listData);
        mInflaterList.addAll(listData);

        Collections.sort(mInflaterList);
    }

    public ArrayList<RecognitionDetail> getList() {
        return mRecognitionDetails;
    }

    /**
     * Empties both lists in place, including the list the caller passed to the constructor.
     */
    public void resetArrayList() {
        mRecognitionDetails.clear();
        mInflaterList.clear();
    }

    public class ViewHolder {

        LinearLayout layout;
        TextView first_name;
        TextView tv_name;
        TextView tv_email;
        TextView tv_date;
        ImageView imageview;
        ImageView mstatus;
        ImageView badgeImage;
    }

    public Filter getFilter() {
        return mItemFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // An empty constraint matches every name, since contains("") is true.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Scans the full list in insertion order, so filtered results are not sorted the way
            // updateData sorts the shown list.
            final List<RecognitionDetail> list = mRecognitionDetails;

            int count = list.size();

            final ArrayList<RecognitionDetail> nlist = new ArrayList<>();

            String filterableString;

            for (int i = 0; i < count; i++) {

                filterableString = list.get(i).getName();

                if (filterableString.toLowerCase().contains(filterString.toLowerCase())) {

                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the filter's new list; later updateData calls append to
            // and sort this list.
            mInflaterList = (ArrayList<RecognitionDetail>) results.values;
            notifyDataSetChanged();
        }
    }
}
