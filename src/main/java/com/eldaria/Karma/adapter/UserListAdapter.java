/*
 * Shows UserData entries as rows with name, email and user id, and forwards two kinds of tap to
 * one CustomItemClickListener. The delete icon passes the UserData itself, while a tap elsewhere
 * on the row passes the row's position. update swaps in a new list and refreshes the rows.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.UserData;
import com.bellaro.interfaces.CustomItemClickListener;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {
    private ArrayList<UserData> list;
    private LayoutInflater inflater;

    private CustomItemClickListener clickListener;

    public UserListAdapter(Context activity, ArrayList<UserData> list, CustomItemClickListener clickListener) {
        this.list = list;
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.user_list_item, parent, false);
            viewHolder.name = view.findViewById(R.id.userlist_name);
            viewHolder.email = view.findViewById(R.id.userlist_email);
            viewHolder.empID = view.findViewById(R.id.userlist_empid);
            viewHolder.delete_icon = view.findViewById(R.id.delete_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.name.setText(list.get(position).getName());
        viewHolder.email.setText(list.get(position).getEmail());
        viewHolder.empID.setText(list.get(position).getUserid());

        // Both listeners are replaced on each bind, so a recycled view reports the row it
        // currently shows rather than the one it was created for.
        viewHolder.delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(list.get(position));
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(position);
            }
        });

        return view;
    }

    /**
     * Stores the given list reference rather than a copy, then asks the attached view to rebind
     * every visible row.
     */
    public void update(ArrayList<UserData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ArrayList<UserData> getList() {
        // Returns the adapter's own list, not a copy, so changes made through it affect what the
        // adapter shows.
        return list;
    }

    public class ViewHolder {
        TextView name, email, empID;
        ImageView delete_icon;
    }
}
