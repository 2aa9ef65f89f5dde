/*
 * Lists feedback entries with name, email, date, status icon and either a downloaded photo or a
 * first-letter circle. mKarmaWallDetails holds every loaded entry and mInflaterList holds the rows
 * shown, which is the only list getCount, getItem and getView read. A provided-feedback flag from
 * the caller and a relation-mapping setting read once from SharedPrefs decide, for the whole
 * adapter, whether the status icon shows, whether the email is hidden and whether photos are
 * downloaded. updateData and the name filter fill the shown rows; resetArrayList empties both
 * lists.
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
import com.eldaria.Karma.model.response.KarmaWallDetail;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackProvidedAndReceivedAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed and getList returns; the filter searches it, and
     * updateData and resetArrayList change it in place.
     */
    private ArrayList<KarmaWallDetail> mKarmaWallDetails;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Rows shown; it starts empty, so nothing is listed until updateData or a filter result fills
     * it.
     */
    private ArrayList<KarmaWallDetail> mInflaterList;
    private ItemFilter mItemFilter;
    private boolean mProvidedFeedback;
    /**
     * Read once in the constructor, so a setting changed later applies only to adapters created
     * after that change.
     */
    private boolean mRelationMappingNeedToApply;

    public FeedbackProvidedAndReceivedAdapter(Context context,
                                              ArrayList<KarmaWallDetail> list,
                                              boolean providedFeedback) {
        mContext = context;
        mKarmaWallDetails = list;
        mProvidedFeedback = providedFeedback;
        mItemFilter = new ItemFilter();
        mInflaterList = new ArrayList<>();
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRelationMappingNeedToApply = new SharedPrefs(mContext).isRelationMapping();
    }

    @Override
    public int getCount() {
        return mInflaterList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mInflaterList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.organization_inflate_layout,
                    parent,
                    false);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.orga_username);
            holder.tv_email = (TextView) convertView
                    .findViewById(R.id.orga_useremail);
            holder.tv_date = (TextView) convertView
                    .findViewById(R.id.orga_date);
            holder.imageview = (ImageView) convertView
                    .findViewById(R.id.orga_img);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_overlay);
            holder.first_name = (TextView) convertView.findViewById(R.id.overlay_text);
            holder.mstatus = (ImageView) convertView.findViewById(R.id.orga_image_select);

            // Provided feedback takes precedence: it shows the status icon and keeps the email,
            // and only otherwise can relation mapping hide the email. Both flags are fixed for the
            // adapter's life, so setting this once at inflation holds for recycled rows.
            if (mProvidedFeedback) holder.mstatus.setVisibility(View.VISIBLE);
            else if (mRelationMappingNeedToApply) holder.tv_email.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        KarmaWallDetail karmaWallDetail = (KarmaWallDetail) getItem(position);

        holder.tv_name.setText(karmaWallDetail.getName());
        holder.tv_email.setText(karmaWallDetail.getEmail());
        holder.tv_date.setVisibility(View.VISIBLE);
        holder.tv_date.setText("Date: " + GlobalMethods.getInstance(null).getFormattedDate(
                GlobalMethods.getInstance(null).getDateTime(karmaWallDetail.getDate())));
        holder.first_name.setText(Const.getFirstLetter(karmaWallDetail.getName()));
        // Circle colour: position 0 gives circlelayout1, other even positions give circlelayout2
        // because even is tested first, odd multiples of 3 give circlelayout3, and the rest give
        // circlelayout4; for example, 4 gives circlelayout2 and 7 gives circlelayout4.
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

        // With relation mapping on, received-feedback rows skip the download, so the photo and the
        // letter circle keep the visibility the inflated layout gave them; every row in this
        // adapter takes the same branch.
        if(!mRelationMappingNeedToApply || mProvidedFeedback){
            KarmaUtils.downloadImage(mContext, "https://app-api.example/api_v5/" + ((TextUtils.isEmpty(karmaWallDetail.getUserImageUrl())) ? "" :
                    karmaWallDetail.getUserImageUrl()), holder.imageview, new Callback() {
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
        }

        holder.mstatus.setImageResource(karmaWallDetail.getStatus().getStatusImage());

        return convertView;
    }

    public void updateData(ArrayList<KarmaWallDetail> list){
        // Both lists grow but only the shown one is sorted, by KarmaWallDetail's natural order;
        // nothing here calls notifyDataSetChanged, so the caller has to for the list to redraw.
        mKarmaWallDetails.addAll(list);
        mInflaterList.addAll(list);
        Collections.sort(mInflaterList);
    }

    public ArrayList<KarmaWallDetail> getList(){
        return mKarmaWallDetails;
    }

    public Filter getFilter() {
        return mItemFilter;
    }

    public void resetArrayList(){
        // This also empties the caller's list, as it is the same object.
        mKarmaWallDetails.clear();
        mInflaterList.clear();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Worker-thread step: a case-insensitive substring match on the name over the full
            // list, kept in that list's order; an empty string matches every entry.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            final List<KarmaWallDetail> list = mKarmaWallDetails;

            List<KarmaWallDetail> filteredList = new ArrayList<>();
            for (KarmaWallDetail item : list) {
                if (item.getName().toLowerCase().contains(filterString.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // UI-thread step: the shown list becomes the filtered list object itself, which later
            // updateData calls then extend and sort.
            mInflaterList = (ArrayList<KarmaWallDetail>) results.values;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_email;
        TextView tv_date;
        ImageView imageview;
        LinearLayout layout;
        TextView first_name;
        ImageView mstatus;
    }
}
