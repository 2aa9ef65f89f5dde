package com.eldaria.Karma.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.DrawerAdapter;
import com.eldaria.Karma.model.response.DrawerItem;
import com.bellaro.utility.AppConfig;
import com.bellaro.utility.SharedPrefs;

import java.util.ArrayList;

public class DrawerFragment extends BaseFragment implements View.OnClickListener, AppConfig {

    /**
     * Only set in onViewCreated, so refreshFragment must not be called before the view exists.
     */
    public DrawerAdapter mDrawerAdapter;
    private RecyclerView mRecyclerView;

    public DrawerFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawer_fragment, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SharedPrefs prefs = new SharedPrefs(getContext());
        ArrayList<DrawerItem> drawerItems = getDrawerList(prefs);
        mDrawerAdapter = new DrawerAdapter(drawerItems, this);
        mRecyclerView = (RecyclerView) view
                .findViewById(R.id.drawer_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setAdapter(mDrawerAdapter);

        view.findViewById(R.id.header_section).setOnClickListener(this);
        TextView memberName = (TextView) view.findViewById(R.id.member_name);
        TextView memberEmail = (TextView) view
                .findViewById(R.id.member_email);
        // The header is filled once here, and refreshFragment updates only the list, not these
        // texts.
        memberName.setText(prefs.getUserName());
        memberEmail.setText(prefs.getUserEmail());
    }


    @Override
    public void onClick(View view) {
        Uri uri = null;
        switch (view.getId()) {
            // Tapping the header section builds no URI, so nothing reaches the host.
            case R.id.header_section:
                break;
            default:
                if(mRecyclerView != null){
                    int position = mRecyclerView.getChildLayoutPosition(view);
                    // Layout position 0 is treated as a header row, so list rows are offset by one
                    // and position n maps to drawerItems index n - 1.
                    if (position == 0) { // for header
                        uri = new Uri.Builder().scheme("karma").authority("home_screen").build();
                    } else {
                        ArrayList<DrawerItem> drawerItems = mDrawerAdapter.getDrawerItems();
                        // The URI authority is the item's option name, so the host tells
                        // destinations apart by that name.
                        uri = new Uri.Builder().scheme("karma").authority(drawerItems.get(position - 1).getOptionName()).build();
                    }
                }
        }

        // The listener is null after detach, and a click that built no URI is dropped.
        if (getOnFragmentInteractionListener() != null && uri != null) {
            getOnFragmentInteractionListener().OnFragmentInteraction(uri);
        }
    }

    public void refreshFragment() {
        SharedPrefs prefs = new SharedPrefs(getContext());
        // The adapter receives a freshly built list, so flag or number changes in prefs show up
        // after this call.
        mDrawerAdapter.updateDrawerItems(getDrawerList(prefs));
        mDrawerAdapter.notifyDataSetChanged();
    }

    /**
     * Order is fixed: Karma first, then the optional feedback and recognition items, Sync now, an
     * optional broadcast item, Settings and Logout. For example, with give feedback on, get
     * feedback off, recognition off and a non-admin user, the list is Karma, Feedback provided,
     * Pending with me, Sync now, Settings, Logout, reached by row positions 1 to 6.
     */
    private ArrayList<DrawerItem> getDrawerList(SharedPrefs prefs) {
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();

        drawerItems.add(new DrawerItem(R.drawable.my_karma_dashboard, getString(R.string.karma), 0));


        // The give-feedback flag controls both this item and "pending with me", and the
        // get-feedback flag likewise pairs "received" with "pending with other".
        if(prefs.getGiveFeedback()){
            drawerItems.add(new DrawerItem(R.drawable.feedback_provided, getString(R.string.feedback_provided), prefs.getFeedbackProvided()));
        }

        if(prefs.getGetFeedback()){
            drawerItems.add(new DrawerItem(R.drawable.feedback_received, getString(R.string.feedback_received), prefs.getFeedbackReceived()));
        }


        if(prefs.getGiveFeedback()){
            drawerItems.add(new DrawerItem(R.drawable.pending_with_me, getString(R.string.feedback_pending_me), prefs.getFeedbackPending()));
        }


        if(prefs.getGetFeedback()){
            drawerItems.add(new DrawerItem(R.drawable.pending_with_other, getString(R.string.feedback_pending_other), prefs.getFeedbackAwaited()));
        }

        if(prefs.isRecognizeOptionEnable()) {
            drawerItems.add(new DrawerItem(R.drawable.recognition_provided, getString(R.string.recognition_provided), prefs.getRecognizationShared()));
            drawerItems.add(new DrawerItem(R.drawable.recognition_received, getString(R.string.recognition_received), prefs.getRecognizationReceived()));
        }
        // Items that are always present pass 0 as their number instead of a value from prefs.
        drawerItems.add(new DrawerItem(R.drawable.sync_now, getString(R.string.sync_now), 0));
        // The broadcast item needs both the admin flag and the show-broadcast flag.
        if(prefs.isUserAdmin() && prefs.getWhetherToShowBroadcast()) {
            drawerItems.add(new DrawerItem(R.drawable.broadcast, getString(R.string.broadcast_message), 0));
        }
        drawerItems.add(new DrawerItem(R.drawable.settings, getString(R.string.settings), 0));
        drawerItems.add(new DrawerItem(R.drawable.log_out, getString(R.string.logout), 0));

        return drawerItems;
    }

}
