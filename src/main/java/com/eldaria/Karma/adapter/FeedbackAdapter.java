/*
 * Shows employees in a list, each row with a name and a round avatar. A coloured circle with the
 * first letter shows first and is swapped for the downloaded profile picture when the download
 * succeeds. Rows are recycled through a ViewHolder kept in the view's tag. setList replaces the
 * data and redraws.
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
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.Const;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<Employee> mEmployees;
    private Context mContext;

    public FeedbackAdapter(final Context context, ArrayList<Employee> employees) {
        this.mEmployees = employees;
        this.mContext = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mEmployees.size();
    }

    @Override
    public Object getItem(final int position) {
        return mEmployees.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when there is none to recycle; otherwise the holder stored
        // in the tag avoids repeated view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.feedback_infalte_layout, parent, false);

            holder.imageview = convertView.findViewById(R.id.profile_image);
            holder.tvName = convertView.findViewById(R.id.feedback_provider_name);
            holder.tvTextImage = convertView.findViewById(R.id.overlay_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Employee mEmployee = (Employee) getItem(position);

        holder.tvName.setText(mEmployee.getName());
        // Visibility is reset on every bind because a recycled row may still show the previous
        // employee's picture.
        holder.tvTextImage.setVisibility(View.VISIBLE);
        holder.imageview.setVisibility(View.GONE);

        // Circle colour comes from position, with the even test before the multiple-of-three test.
        // Positions 0 and 2 get circlelayout1 and circlelayout2, 6 gets circlelayout2, 3 and 9 get
        // circlelayout3, and 1, 5 and 7 get circlelayout4.
        if (position == 0) {
            holder.tvTextImage.setBackgroundResource(R.drawable.circlelayout1);
            holder.tvTextImage.setText(Const.getFirstLetter(mEmployee.getName()));
        } else if (position % 2 == 0) {
            holder.tvTextImage.setBackgroundResource(R.drawable.circlelayout2);
            holder.tvTextImage.setText(Const.getFirstLetter(mEmployee.getName()));
        } else if (position % 3 == 0) {
            holder.tvTextImage.setBackgroundResource(R.drawable.circlelayout3);
            holder.tvTextImage.setText(Const.getFirstLetter(mEmployee.getName()));
        } else if (position % 4 == 0) {
            holder.tvTextImage.setBackgroundResource(R.drawable.circlelayout1);
            holder.tvTextImage.setText(Const.getFirstLetter(mEmployee.getName()));
        } else {
            holder.tvTextImage.setBackgroundResource(R.drawable.circlelayout4);
            holder.tvTextImage.setText(Const.getFirstLetter(mEmployee.getName()));
        }

        // An empty stored path requests only the base address. On error nothing changes, so the
        // letter circle stays visible.
        KarmaUtils.downloadImage(mContext, "https://notes-service.example/api_v5/" + (TextUtils.isEmpty(mEmployee.getUserImageUrl()) ? "" : mEmployee.getUserImageUrl()),
                holder.imageview, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.tvTextImage.setVisibility(View.GONE);
                        holder.imageview.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {

                    }
                });

        return convertView;
    }

    public void setList(ArrayList<Employee> employees) {
        this.mEmployees = employees;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView imageview;
        TextView tvName;
        TextView tvTextImage;
    }
}
