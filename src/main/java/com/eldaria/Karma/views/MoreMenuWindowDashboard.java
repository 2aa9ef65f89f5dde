/*
 * Shows a fixed dashboard menu with get, give and recognize entries in a popup and reports which
 * entry was tapped by its view id. The constructor inflates the layout, hides the recognize entry
 * and its divider when the saved setting turns it off, and lets outside touches close the window.
 * It then wires the click handlers through setListeners. A tap calls the listener first and then
 * dismisses, which fires the dismiss listener.
 */
package com.eldaria.Karma.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.EventAdapter;
import com.eldaria.Karma.model.response.Event;
import com.bellaro.utility.SharedPrefs;

import java.util.ArrayList;

public class MoreMenuWindowDashboard extends PopupWindow {

    ArrayList<Event> list;
    ArrayList<Event> searchList;
    ListView listView;
    EventAdapter eventAdapter;
    private MoreMenuItemClickListener itemClickListener;

    private OnDismissListener onDismissListener;

    Context context;

    @SuppressLint("InflateParams")
    public MoreMenuWindowDashboard(Context context, MoreMenuItemClickListener itemClickListener, OnDismissListener onDismissListener) {
        super(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_popupview, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        this.itemClickListener = itemClickListener;
        this.onDismissListener = onDismissListener;
        this.context = context;

        // Hide Recognize option based on the saved setting.
        SharedPrefs preferences = new SharedPrefs(context);
        if (!preferences.isRecognizeOptionEnable()) {
            // The recognize view is only hidden; setListeners still attaches its click handler.
            getContentView().findViewById(R.id.more_recognize).setVisibility(View.GONE);
            getContentView().findViewById(R.id.recognization_divider).setVisibility(View.GONE);
        }

        // close the popup window on outside touch
        setBackgroundDrawable(new BitmapDrawable());
        // The background drawable is set as well because PopupWindow relies on a background to
        // catch outside touches on older Android versions.
        setOutsideTouchable(true);

        setListeners();
    }

    private void setListeners() {

        setOnDismissListener(onDismissListener);

        // One shared handler serves all three entries; the receiver tells them apart by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareItemClick(view);
            }
        };

        getContentView().findViewById(R.id.more_get).setOnClickListener(clickListener);
        getContentView().findViewById(R.id.more_give).setOnClickListener(clickListener);
        getContentView().findViewById(R.id.more_recognize).setOnClickListener(clickListener);
    }


    /*
     * On item click.
     */
    private void onShareItemClick(View view) {
        // Only the tapped view's id is passed, for example R.id.more_give, so the receiver must
        // compare it against these layout ids.
        itemClickListener.onMoreMenuItemClick(view.getId());
        dismiss();
    }

    public interface MoreMenuItemClickListener {
        /**
         * viewId is the id of more_get, more_give or more_recognize from layout_popupview.
         */
        void onMoreMenuItemClick(int viewId);
    }

}
