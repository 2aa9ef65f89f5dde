/*
 * Backs a searchable list of employees that can be picked, hiding the signed-in user and any
 * employee whose relation is not allowed by a preference chosen through the list type. Both
 * constructors turn that pipe-separated preference into configRelation, which filterRelation and
 * filterEmployee consult. setEmploys applies that rule to incoming data and replaces both the full
 * list and the displayed list. ItemFilter narrows the full list plus any extra search list by name
 * and swaps in the displayed list when it publishes. getView, getCount and getItem read only the
 * displayed list, so positions refer to the latest filter result.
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
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Full set the filter searches; setEmploys replaces it with an already filtered copy.
     */
    private ArrayList<Employee> mEmployees;
    /**
     * List actually shown; it starts as the same object as mEmployees and is swapped by setEmploys
     * and publishResults.
     */
    private ArrayList<Employee> mMemberList;
    /**
     * Extra employees merged into search results, held by reference, so reset empties the caller's
     * list too.
     */
    private ArrayList<Employee> mSearchList;
    private ItemFilter mItemFilter;
    private SharedPrefs mSharedPrefs;
    /**
     * Allowed relation values, trimmed; stays null when listType matches none of the three
     * ListType cases.
     */
    private ArrayList<String> configRelation;

    public MemberListAdapter(Context context, ArrayList<Employee> employees, int listType) {
        this.mContext = context;
        this.mEmployees = employees;
        mItemFilter = new ItemFilter();
        mMemberList = mEmployees;
        mSharedPrefs = new SharedPrefs(mContext);
        switch (listType) {
            case ListType.GetFeedbackSearch:
                configRelation = setConfigRelation(mSharedPrefs.getGetFeedbackSearchFilter());
                break;
            case ListType.GiveFeedbackSearch:
                configRelation = setConfigRelation(mSharedPrefs.getGiveFeedbackSearchFilter());
                break;
            case ListType.ReconizeSerach:
                configRelation = setConfigRelation(mSharedPrefs.getReconizeSerachFilter());
                break;
        }
    }

    /**
     * Splits on a literal pipe, escaped because split takes a regex, and trims each piece, so "A |
     * B" yields [A, B]; a string with no pipe yields a one-element list.
     */
    private ArrayList<String> setConfigRelation(String relationSetting) {

        ArrayList<String> relationList = new ArrayList<>();
        String[] split = relationSetting.split("\\|");
        for (String value : split) {
            relationList.add(value.trim());
        }
        return relationList;
    }

    /**
     * Starts with an empty list; data arrives later through setEmploys.
     */
    public MemberListAdapter(Context context, int listType) {
        this.mContext = context;
        this.mEmployees = new ArrayList<>();
        mItemFilter = new ItemFilter();
        mMemberList = mEmployees;
        mSharedPrefs = new SharedPrefs(mContext);
        switch (listType) {
            case ListType.GetFeedbackSearch:
                configRelation = setConfigRelation(mSharedPrefs.getGetFeedbackSearchFilter());
                break;
            case ListType.GiveFeedbackSearch:
                configRelation = setConfigRelation(mSharedPrefs.getGiveFeedbackSearchFilter());
                break;
            case ListType.ReconizeSerach:
                configRelation = setConfigRelation(mSharedPrefs.getReconizeSerachFilter());
                break;
        }
    }

    @Override
    public int getCount() {
        return mMemberList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the filter shrinks or reorders the displayed
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflates and caches child views only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.member_list_item, parent, false);

            holder = new ViewHolder();

            holder.mMemberProfileImage = (ImageView) convertView.findViewById(R.id.member_profile_image);
            holder.mMemberProfileTextImage = (TextView) convertView.findViewById(R.id.member_profile_text_name);
            holder.mMemberName = (TextView) convertView.findViewById(R.id.member_name);
            holder.mMemberEmail = (TextView) convertView.findViewById(R.id.member_email);
            holder.mStatus = (ImageView) convertView.findViewById(R.id.status);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Employee employee = (Employee) getItem(position);
        holder.mMemberName.setText(employee.getName());
        holder.mMemberEmail.setText(employee.getEmail());

        // Rewritten on every bind because a recycled status icon may still carry the index of an
        // earlier row.
        holder.mStatus.setTag(position);

        if (employee.isStatus()) {
            holder.mStatus.setImageResource(R.drawable.select);
        } else {
            holder.mStatus.setImageResource(R.drawable.deselected);
        }
        // Every bind starts from the initial-letter avatar so a recycled row does not keep the
        // previous employee's photo; the download callback switches to the photo only on success,
        // and onError leaves the initial showing.
        holder.mMemberProfileTextImage.setVisibility(View.VISIBLE);
        holder.mMemberProfileImage.setVisibility(View.GONE);

        holder.mMemberProfileTextImage.setText(Const.getFirstLetter(employee.getName()));

        // Background cycles by position: 1 gives circlelayout1, even positions such as 0 or 4 give
        // circlelayout2, 3 or 9 give circlelayout3, and 5 or 7 give circlelayout4.
        if (position == 1) {

            holder.mMemberProfileTextImage.setBackgroundResource(R.drawable.circlelayout1);

        } else if (position % 2 == 0) {

            holder.mMemberProfileTextImage.setBackgroundResource(R.drawable.circlelayout2);

        } else if (position % 3 == 0) {

            holder.mMemberProfileTextImage.setBackgroundResource(R.drawable.circlelayout3);

        } else if (position % 4 == 0) {

            holder.mMemberProfileTextImage.setBackgroundResource(R.drawable.circlelayout1);

        } else {

            holder.mMemberProfileTextImage.setBackgroundResource(R.drawable.circlelayout4);
        }

        // An empty image path still issues a request for the bare base path; the avatar changes
        // only if that load succeeds.
        KarmaUtils.downloadImage(mContext, "https://service.example/appapi_v5/" +
                (TextUtils.isEmpty(employee.getUserImageUrl()) ? "" : employee.getUserImageUrl()), holder.mMemberProfileImage, new Callback() {
            @Override
            public void onSuccess() {

                holder.mMemberProfileTextImage.setVisibility(View.GONE);
                holder.mMemberProfileImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });


        return convertView;
    }

    public ArrayList<Employee> getEmploys() {
        return mEmployees;
    }

    /**
     * Keeps only employees other than the signed-in user whose relation passes filterRelation,
     * then points both lists at the new copy, which discards any active filter result.
     */
    public void setEmploys(ArrayList<Employee> employees) {
        ArrayList<Employee> employeeList = new ArrayList<>();
        for (Employee employee : employees) {
            if (filterEmployee(employee)) {
                employeeList.add(employee);
            }
        }
        this.mEmployees = employeeList;
        mMemberList = employeeList;
    }

    public ArrayList<Employee> getMemberList() {
        return mMemberList;
    }

    /**
     * Re-applies setEmploys to the current full list, giving a fresh copy with the same members
     * shown unfiltered, then empties the search list in place.
     */
    public void reset() {
        setEmploys(mEmployees);
        if (mSearchList != null) {
            mSearchList.clear();
        }
    }

    public ArrayList<Employee> getSearchList() {
        return mSearchList;
    }

    public void setSearchList(ArrayList<Employee> searchList) {
        mSearchList = searchList;
    }

    private class ViewHolder {
        private ImageView mMemberProfileImage;
        private TextView mMemberProfileTextImage;
        private TextView mMemberName;
        private TextView mMemberEmail;
        private ImageView mStatus;
    }

    public Filter getFilter() {
        return mItemFilter;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Runs on the Filter worker thread; an empty constraint matches every name because
            // contains("") is true.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Searches the full list rather than the displayed one, so each new query starts from
            // all employees.
            final List<Employee> list = mEmployees;

            int count = list.size();

            final ArrayList<Employee> nlist = new ArrayList<>();

            String filterableString;

            for (int i = 0; i < count; i++) {

                filterableString = list.get(i).getName();

                if (filterableString.toLowerCase().contains(filterString.toLowerCase())
                        && !list.get(i).getName().equalsIgnoreCase(mSharedPrefs.getUserName())
                        && filterRelation(list.get(i).getRelation())) {
                    nlist.add(list.get(i));
                }
            }

            // Search-list entries are appended after the main matches under the same name, user
            // and relation rules; nlist.contains relies on Employee.equals to skip entries already
            // added.
            if (mSearchList != null && !mSearchList.isEmpty()) {
                for (Employee employee : mSearchList) {
                    filterableString = employee.getName();
                    if (filterableString.toLowerCase().contains(filterString.toLowerCase()) && !nlist.contains(employee)
                            && !employee.getName().equalsIgnoreCase(mSharedPrefs.getUserName())
                            && filterRelation(employee.getRelation())) {
                        nlist.add(employee);
                    }
                }
            }

            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and replaces the displayed list, so getCount and getItem
            // reflect the new results when the view refreshes.
            mMemberList = (ArrayList<Employee>) results.values;
            notifyDataSetChanged();
        }
    }

    private boolean filterRelation(String relation) {
        // An entry of exactly "Y" admits every relation; otherwise the employee's relation must
        // equal one of the configured entries.
        return configRelation.contains("Y") || configRelation.contains(relation);
    }

    private boolean filterEmployee(Employee employee) {
        return !employee.getName().equalsIgnoreCase(mSharedPrefs.getUserName())
                && filterRelation(employee.getRelation());
    }

    /**
     * Chooses which stored relation preference the constructors read.
     */
    public interface ListType {
        int GetFeedbackSearch = 0;
        int GiveFeedbackSearch = 1;
        int ReconizeSerach = 2;
    }
}
