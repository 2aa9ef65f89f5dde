/*
 * Fills the navigation drawer list. Position 0 is a header showing the user's name, email, profile
 * picture and client logo from SharedPrefs. Every later position shows one DrawerItem with its
 * icon, label and an optional count badge. Adapter positions are therefore one more than list
 * indices: getItemCount adds one, and onBindViewHolder subtracts one for item rows.
 * updateDrawerItems swaps the backing list without notifying the RecyclerView, so the caller must
 * trigger the refresh for the change to show.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.fragment.DrawerFragment;
import com.eldaria.Karma.model.response.DrawerItem;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ParentViewHolder> {

    private static final int HEADER_TYPE = 0;
    private static final int LIST_TYPE = 1;
    private ArrayList<DrawerItem> mDrawerItems;
    private Context context;
    private View.OnClickListener mOnClickListener;

    /**
     * The fragment serves both as the source of the context, through its activity, and as the
     * click listener for every row, so DrawerFragment must implement View.OnClickListener.
     */
    public DrawerAdapter(ArrayList<DrawerItem> drawerItems, DrawerFragment fragment) {
        mDrawerItems = drawerItems;
        this.context = fragment.getActivity();
        mOnClickListener = fragment;
    }

    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType decides which layout is used: position 0 gets the
        // header layout and all others get the item layout.
        int layout = viewType == HEADER_TYPE ? R.layout.drawer_list_header : R.layout.drawer_list_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // The listener is set on the row's root view, so header and item taps all reach the same
        // fragment handler.
        view.setOnClickListener(mOnClickListener);
        return viewType == HEADER_TYPE ? new ClientImageViewHolder(view) : new DrawerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParentViewHolder holder, int position) {
        if (holder instanceof DrawerViewHolder) {
            // This shifts past the header, so adapter position 1 reads list index 0.
            position--;
            DrawerViewHolder drawerViewHolder = (DrawerViewHolder) holder;
            drawerViewHolder.optionImage.setImageResource(mDrawerItems.get(position).getIcon());
            drawerViewHolder.optionName.setText(mDrawerItems.get(position).getOptionName());
            String count;
            // A count of zero or less hides the badge entirely.
            if (mDrawerItems.get(position).getCount() > 0) {
                count = String.valueOf(mDrawerItems.get(position).getCount());
                // The badge background depends on digit count: 5 gives "5" and count_new, while
                // 150 gives "150", three characters, and count_drawable.
                if (count.length() > 2) {
                    drawerViewHolder.optionCount.setBackgroundResource(R.drawable.count_drawable);
                } else {
                    drawerViewHolder.optionCount.setBackgroundResource(R.drawable.count_new);
                }
                drawerViewHolder.optionCount.setText(count);
                drawerViewHolder.optionCount.setVisibility(View.VISIBLE);
            } else {
                drawerViewHolder.optionCount.setVisibility(View.GONE);
            }
        } else {
            ClientImageViewHolder clientImageViewHolder = (ClientImageViewHolder) holder;
            // Prefs are read afresh on every header bind, so the header reflects the current
            // stored user.
            SharedPrefs sharedPrefs = new SharedPrefs(context);

            // The first-letter placeholder is set before the picture loads and stays if loading
            // fails.
            clientImageViewHolder.tvUserName.setText(Const.getFirstLetter(sharedPrefs.getUserName()));
            clientImageViewHolder.memberName.setText(sharedPrefs.getUserName());
            clientImageViewHolder.memberEmail.setText(sharedPrefs.getUserEmail());

            clientImageViewHolder.tvUserName.setText(Const.getFirstLetter(sharedPrefs.getUserName()));
            // With no stored image path, only the base address is requested. On success the letter
            // is hidden and the picture shown; on error the reverse.
            KarmaUtils.downloadImage(context,
                    "https://notes-service.example/api_v5/" + (TextUtils.isEmpty(sharedPrefs.getUserImageUrl()) ? "" : sharedPrefs.getUserImageUrl()), clientImageViewHolder.ivUserLogo, new Callback() {
                        @Override
                        public void onSuccess() {
                            clientImageViewHolder.tvUserName.setVisibility(View.GONE);
                            clientImageViewHolder.ivUserLogo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            clientImageViewHolder.tvUserName.setVisibility(View.VISIBLE);
                            clientImageViewHolder.ivUserLogo.setVisibility(View.GONE);
                        }
                    });

            // The client logo is only requested when a path is stored; otherwise it is hidden
            // straight away.
            if (!TextUtils.isEmpty(sharedPrefs.getClientLogoImage())) {
                KarmaUtils.downloadImage(context, "https://notes-service.example/api_v5/" + sharedPrefs.getClientLogoImage(), clientImageViewHolder.ivClientLogo, new Callback() {
                    @Override
                    public void onSuccess() {
                        clientImageViewHolder.ivClientLogo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        clientImageViewHolder.ivClientLogo.setVisibility(View.GONE);
                    }
                });
            } else {
                clientImageViewHolder.ivClientLogo.setVisibility(View.GONE);
            }
        }
    }

    public void updateDrawerItems(ArrayList<DrawerItem> drawerItems) {
        this.mDrawerItems = drawerItems;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row, so an empty item list still shows the header.
        return mDrawerItems.size() + 1;
    }

    public ArrayList<DrawerItem> getDrawerItems() {
        return mDrawerItems;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER_TYPE : LIST_TYPE;
    }

    /**
     * Common base so the adapter can return either holder type from one generic parameter.
     */
    class ParentViewHolder extends RecyclerView.ViewHolder {

        ParentViewHolder(View itemView) {
            super(itemView);
        }
    }

    class DrawerViewHolder extends ParentViewHolder {
        ImageView optionImage;
        TextView optionName;
        TextView optionCount;

        DrawerViewHolder(View itemView) {
            super(itemView);
            optionImage = itemView.findViewById(R.id.option_image);
            optionName = itemView.findViewById(R.id.option_name);
            optionCount = itemView.findViewById(R.id.option_count);
        }
    }

    class ClientImageViewHolder extends ParentViewHolder {
        TextView memberName;
        TextView memberEmail;
        ImageView ivClientLogo;
        ImageView ivUserLogo;
        TextView tvUserName;

        ClientImageViewHolder(View itemView) {
            super(itemView);
            memberName = itemView.findViewById(R.id.member_name);
            memberEmail = itemView.findViewById(R.id.member_email);
            ivClientLogo = itemView.findViewById(R.id.iv_client_logo_drawer);
            ivUserLogo = itemView.findViewById(R.id.member_profile_image);
            tvUserName = itemView.findViewById(R.id.member_profile_text_name);
        }
    }
}
