/*
 * Shows the karma wall for the user passed in the "user_details" extra by placing a
 * KarmaWallFragment for that user id in the frame, with the user's name in the title. The filter
 * menu item opens FilterDialogFragment at the currently applied position. The choice comes back as
 * a local "FILTER_EVENT" broadcast, whose receiver stores the position and passes it to the
 * fragment's onBookmarkSelected. The receiver is registered only between onResume and onPause, so
 * broadcasts sent while the activity is paused are not received.
 */
package com.eldaria.Karma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.fragment.BaseFragment;
import com.eldaria.Karma.fragment.KarmaWallFragment;
import com.eldaria.Karma.fragment.dialog.FilterDialogFragment;
import com.eldaria.Karma.model.response.UserDetails;
import com.eldaria.Karma.utils.ConstantUtils;

/**
 * <h1>KarmaWallActivity</h1>
 * <p>
 * This activity is to show my or another users karma score.
 * </p>
 */
public class KarmaWallActivity extends AppCompatActivity implements BaseFragment.OnFragmentInteractionListener {
    /**
     * Kept as a field so the filter receiver can forward the chosen position to it.
     */
    private KarmaWallFragment mKarmaWallFragment;
    private BroadcastReceiver mFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as position 0.
            mSelectedMemberFilterPosition = intent.getIntExtra("selected_filter_item_position", 0);
            mKarmaWallFragment.onBookmarkSelected(mSelectedMemberFilterPosition);
        }
    };
    public int mSelectedMemberFilterPosition;//This is used to show which filter option is applied.

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karma_wall);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        final TextView titleview = mToolbar.findViewById(R.id.titleBar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Requires a UserDetails extra; a missing one fails on the next line.
        UserDetails userDetails = (UserDetails) getIntent().getSerializableExtra("user_details");
        // An empty name leaves the title text from the layout.
        if (!TextUtils.isEmpty(userDetails.getName()))
            titleview.setText(String.format(getString(R.string.title_activity_karma_wall), userDetails.getName()));
        mKarmaWallFragment = KarmaWallFragment.newInstance(userDetails.getUserId());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace leaves a single wall fragment in the frame, and each onCreate puts in a new one.
        transaction.replace(R.id.frame, mKarmaWallFragment);
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.request, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared menu holds a request item as well, which this screen hides.
        menu.findItem(R.id.filter).setVisible(true);
        menu.findItem(R.id.request).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Register receiver for getting change of Member filter.
        LocalBroadcastManager.getInstance(this).registerReceiver(mFilterReceiver,
                new IntentFilter("FILTER_EVENT"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFilterReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.filter:
                // Position 0 (nothing chosen yet), or a position equal to BOOKMARK_DISABLED, is
                // stored as BOOKMARK_DISABLED, so the dialog opens on that option. Any other
                // position is passed on as it is.
                if (mSelectedMemberFilterPosition == 0 || mSelectedMemberFilterPosition != ConstantUtils.BOOKMARK_ENABLED && mSelectedMemberFilterPosition == ConstantUtils.BOOKMARK_DISABLED) {
                    mSelectedMemberFilterPosition = ConstantUtils.BOOKMARK_DISABLED;
                }
                FilterDialogFragment dailog = FilterDialogFragment.newInstance(mSelectedMemberFilterPosition,true);
                dailog.show(getSupportFragmentManager(), "FilterDialogFragment");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnFragmentInteraction(Uri uri) {
    }
}
