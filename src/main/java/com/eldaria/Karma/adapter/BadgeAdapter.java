/*
 * Feeds an adapter view with badges, each row showing the badge's name and an image that Picasso
 * loads from the server. A tap on a row's layout is passed, with that row's position, to the
 * CustomItemClickListener given at construction.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.Badge;
import com.bellaro.interfaces.CustomItemClickListener;
import com.bellaro.utility.Const;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BadgeAdapter extends BaseAdapter {
    ArrayList<Badge> badgelist;
    LayoutInflater inflater;
    Context context;
    int pos = -1;
    CustomItemClickListener clickListener;

    public BadgeAdapter(Context context, ArrayList<Badge> badgelist,CustomItemClickListener clickListener) {
        this.context = context;
        this.badgelist = badgelist;
        this.clickListener=clickListener;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return badgelist.size();
    }

    @Override
    public Object getItem(int position) {
        return badgelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the passed view is not reused.
        view = inflater.inflate(R.layout.badge_layout_inflate_new, viewGroup, false);
        ImageView img = (ImageView) view.findViewById(R.id.badge_inflate_img);
        LinearLayout ll=(LinearLayout) view.findViewById(R.id.badges_layout);
        TextView badgename=(TextView) view.findViewById(R.id.badge_inflate_text);
        // The badge's image path is appended to Const.BASEURL, and the placeholder shows until
        // Picasso finishes loading.
        Picasso.with(context).load(Const.BASEURL + badgelist.get(position).getBadgeImageUrl())
                .placeholder(R.drawable.placeholder_img).into(img);
        badgename.setText(badgelist.get(position).getBadgeName());
        // The position captured when the row was built is the one reported on tap.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onClick(position);
            }
        });
        return view;
    }
}
