/*
 * Shows pending feedback entries in a list, one row per entry with name, email, date, status icon
 * and either a downloaded photo or a coloured circle holding the name's first letter. Two lists
 * are kept: mPendingFeedbacks holds every entry loaded, and mInflaterList holds the rows actually
 * shown, which is the only list getCount, getItem and getView read. updateData appends to both and
 * sorts the shown rows. The name filter rebuilds the shown rows from the full list. removeItem and
 * resetArrayList change both lists together.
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
import com.eldaria.Karma.model.response.PendingFeedback;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackPendingAdapter extends BaseAdapter {
    /**
     * Full set of entries, the same list object passed to the constructor and returned by getList,
     * so the caller sees every add, remove and clear made here; the filter searches this list.
     */
    private ArrayList<PendingFeedback> mPendingFeedbacks;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Rows currently shown; it starts empty, so nothing is listed until updateData runs or a
     * filter result replaces it.
     */
    private ArrayList<PendingFeedback> mInflaterList;
    private ItemFilter mItemFilter;
    /**
     * When true, every row shows its status icon and the top row shows the strip view.
     */
    private boolean mPendingWithOtherFeedback;

    public FeedbackPendingAdapter(Context context, ArrayList<PendingFeedback> list,
                                  boolean pendingWithOther) {
        mContext = context;
        mPendingWithOtherFeedback = pendingWithOther;
        mPendingFeedbacks = list;
        mItemFilter = new ItemFilter();
        mInflaterList = new ArrayList<>();
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Child views are inflated and looked up only for a new row; a recycled row brings its
        // ViewHolder back through its tag.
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
            holder.mStrip = convertView.findViewById(R.id.strip);
            if (mPendingWithOtherFeedback) holder.mstatus.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PendingFeedback pendingFeedback = (PendingFeedback) getItem(position);

        if (mPendingWithOtherFeedback){
            // Only the top row gets the strip; the GONE branch clears it from a recycled view that
            // was once row 0.
            if(position == 0) holder.mStrip.setVisibility(View.VISIBLE);
            else holder.mStrip.setVisibility(View.GONE);
        }

        holder.tv_name.setText(pendingFeedback.getName());
        holder.tv_email.setText(pendingFeedback.getEmail());
        holder.tv_date.setVisibility(View.VISIBLE);
        holder.tv_date.setText("Date: " + GlobalMethods.getInstance(null).getFormattedDate(
                GlobalMethods.getInstance(null).getDateTime(pendingFeedback.getDate())));
        holder.first_name.setText(Const.getFirstLetter(pendingFeedback.getName()));
        // Circle colour by position, with even tested before multiples of 3: position 0 gives
        // circlelayout1, 2 and 6 give circlelayout2, 3 and 9 give circlelayout3, and 1, 5 and 7
        // give circlelayout4.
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

        // An empty image path requests the bare base URL. Both callbacks set both views, so a
        // recycled row always ends in the state of its own load: the photo on success, the letter
        // circle on error.
        KarmaUtils.downloadImage(mContext, "https://app-api.example/api_v5/" + ((TextUtils.isEmpty(pendingFeedback.getUserImageUrl())) ? "" :
                pendingFeedback.getUserImageUrl()), holder.imageview, new Callback() {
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

        holder.mstatus.setImageResource(pendingFeedback.getStatus().getStatusImage());

        return convertView;
    }

    public void updateData(ArrayList<PendingFeedback> list){
        // Only the shown rows are sorted, by PendingFeedback's natural order. No
        // notifyDataSetChanged is called here, so the list redraws only when the caller or the
        // filter notifies it.
        mPendingFeedbacks.addAll(list);
        mInflaterList.addAll(list);
        Collections.sort(mInflaterList);
    }

    public ArrayList<PendingFeedback> getList(){
        return mPendingFeedbacks;
    }

    /**
     * Removes the shown row at pos, and that same item from the source list.
     */
    public void removeItem(int pos){
        // remove(int) returns the shown entry, which is then removed from the full list by equals,
        // first match only; pos indexes the shown rows, not the full list.
        mPendingFeedbacks.remove(mInflaterList.remove(pos));
    }

    public Filter getFilter() {
        return mItemFilter;
    }

    public void resetArrayList(){
        // This also empties the caller's list, since it is the same object.
        mPendingFeedbacks.clear();
        mInflaterList.clear();
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread. Matching is a case-insensitive substring test on
            // the name, so an empty constraint keeps every entry; results keep the full list's
            // order and are not sorted.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            final List<PendingFeedback> list = mPendingFeedbacks;

            List<PendingFeedback> filteredList = new ArrayList<>();
            for (PendingFeedback item : list) {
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
            // Runs on the UI thread; the shown list becomes the result object itself, so later
            // updateData calls add to and sort this filtered list.
            mInflaterList = (ArrayList<PendingFeedback>) results.values;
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
        View mStrip;
    }
}
