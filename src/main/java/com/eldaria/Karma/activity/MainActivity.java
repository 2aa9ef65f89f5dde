/*
 * Runs the app's main screen: a navigation drawer and one content fragment kept under the tag
 * CONTENT_FRAGMENT and switched by showScreen. Fragments reach the activity through
 * OnFragmentInteraction with a uri. An authority of change_title only rewrites the toolbar title;
 * any other authority is passed to showScreen, which opens a fragment or another activity, starts
 * the offline sync or logs out. Two local broadcast receivers are registered in onCreate and
 * removed in onDestroy: one refreshes the drawer and Home after background loading, the other
 * toasts sync messages. Back closes the drawer first, then returns to Home, and leaves the app
 * only from Home.
 */
package com.eldaria.Karma.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.dao.ChildApplicationlistDao;
import com.eldaria.Karma.fragment.BaseFragment;
import com.eldaria.Karma.fragment.DrawerFragment;
import com.eldaria.Karma.fragment.FeedbackProvidedAndReceivedFragment;
import com.eldaria.Karma.fragment.HomeFragment;
import com.eldaria.Karma.fragment.MyKarmaFragment;
import com.eldaria.Karma.fragment.PendingFeedbackFragment;
import com.eldaria.Karma.fragment.RecognitionProvidedAndReceivedFragment;
import com.eldaria.Karma.fragment.SettingsFragment;
import com.eldaria.Karma.service.BackgroundDataService;
import com.eldaria.Karma.service.SyncOfflineDataService;
import com.eldaria.Karma.utils.ConstantUtils;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;

/**
 * Main screen: the drawer (DrawerFragment) and the screen chosen in it, Home first (or the Karma
 * dashboard when the settings make the wall the landing page). The fragments ask for a screen
 * with "karma://" uris: karma://home_screen, karma://&lt;drawer label&gt; and
 * karma://change_title?change_title=&lt;title&gt;.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.OnFragmentInteractionListener {

    /**
     * Tag of whatever fragment fills R.id.container; the receivers and the back handling look up
     * the current screen by it.
     */
    private static final String CONTENT_FRAGMENT = "content_fragment";

    private DrawerLayout mDrawerLayout;
    private TextView mTitleView;
    private SharedPrefs mPrefs;

    /**
     * BackgroundDataService has stored new counts and child apps: the drawer and Home show them.
     */
    private BroadcastReceiver mBackgroundDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The drawer is looked up by tag on each broadcast, and it is refreshed only while its
            // view exists.
            DrawerFragment drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentByTag(ConstantUtils.DRAWER_FRAGMENT);
            if (drawerFragment != null && drawerFragment.getView() != null)
                drawerFragment.refreshFragment();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT);
            // Only Home shows counts, child applications and the client logo, so other content
            // screens are left untouched. The child application list is read fresh from
            // ChildApplicationlistDao.
            if (fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.refreshFragment();
                homeFragment.refreshAdapter(ChildApplicationlistDao.getInstance(MainActivity.this).getChildApplications());
                homeFragment.setClientLogo();
            }
        }
    };

    /**
     * Progress and result of "Sync now" (SyncOfflineDataService).
     */
    private BroadcastReceiver mSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast gives one toast with the text of the EXTRA_FOR_MESSAGE extra.
            ShowPopup.showToast(MainActivity.this, intent.getStringExtra(ConstantUtils.EXTRA_FOR_MESSAGE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPrefs = new SharedPrefs(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitleView = toolbar.findViewById(R.id.titleBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon in the toolbar and follows the drawer's movement;
        // syncState after adding the listener makes the icon match the drawer's current open or
        // closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // The receivers stay registered for the activity's whole life, not only while it is
        // visible, so broadcasts that arrive while the screen is stopped still refresh the
        // fragments.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(mBackgroundDataReceiver, new IntentFilter(BackgroundDataService.ACTION_BACKGROUND_DATA_LOADED));
        broadcastManager.registerReceiver(mSyncReceiver, new IntentFilter(ConstantUtils.ACTION_SYNC_OFFLINE_DATA));

        // After a configuration change the fragment manager restores the drawer and the current
        // content, so the first screen is chosen only on a fresh start. For example, with the wall
        // as landing page, showScreen gets the karma label and shows MyKarmaFragment under that
        // label.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_container, new DrawerFragment(), ConstantUtils.DRAWER_FRAGMENT)
                    .commit();
            showScreen(mPrefs.isWallAsALendingPage() ? getString(R.string.karma) : ConstantUtils.HOME_SCREEN);
        }
        // Login has just loaded the background data (isBoolean false); any other way in reloads it.
        if (getIntent().getBooleanExtra(Const.isBoolean, true))
            startService(new Intent(this, BackgroundDataService.class));
        // The flag is cleared before the tutorial starts, so the tutorial opens on the first
        // launch only.
        if (mPrefs.isAppInstalledFirstTime(true)) {
            mPrefs.setAppInstalledFirstTime(false);
            startActivity(new Intent(this, TransparentTutorialActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are removed here because they were registered in onCreate and would
        // otherwise outlive the activity.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.unregisterReceiver(mBackgroundDataReceiver);
        broadcastManager.unregisterReceiver(mSyncReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A drawer that is open takes the back press on its own. Any content other than Home goes
        // to Home, and the default back runs only when Home is already showing.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (!(getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT) instanceof HomeFragment)) {
            showScreen(ConstantUtils.HOME_SCREEN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void OnFragmentInteraction(Uri uri) {
        if (ConstantUtils.CHANGE_TITLE.equals(uri.getAuthority())) {
            mTitleView.setText(uri.getQueryParameter(ConstantUtils.CHANGE_TITLE));
            return;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        showScreen(uri.getAuthority());
    }

    /**
     * Opens the screen named by a drawer label (or home_screen): a fragment in the container
     * under that title, another activity, the offline sync, or logout.
     */
    private void showScreen(String option) {
        // The title defaults to the option itself, so each screen is titled with its drawer label;
        // only Home gets a title string of its own.
        Fragment fragment = null;
        String title = option;
        if (ConstantUtils.HOME_SCREEN.equals(option)) {
            fragment = HomeFragment.newInstance();
            title = getString(R.string.home);
        } else if (option.equals(getString(R.string.karma))) {
            fragment = MyKarmaFragment.newInstance();
        } else if (option.equals(getString(R.string.feedback_provided)) || option.equals(getString(R.string.feedback_received))) {
            // The provided and received labels share one fragment, which gets the label so it can
            // choose its list.
            fragment = FeedbackProvidedAndReceivedFragment.newInstance(option);
        } else if (option.equals(getString(R.string.feedback_pending_me)) || option.equals(getString(R.string.feedback_pending_other))) {
            // The pending screen gets its kind through the arguments bundle rather than the label:
            // the pending-with-me label maps to FEEDBACK_PENDING_WITH_ME_TYPE, the other label to
            // FEEDBACK_PENDING_WITH_OTHER_TYPE.
            fragment = PendingFeedbackFragment.newInstance();
            Bundle arguments = new Bundle();
            arguments.putString(ConstantUtils.EXTRA_FOR_FEEDBACK_PENDING_TYPE, option.equals(getString(R.string.feedback_pending_me))
                    ? ConstantUtils.FEEDBACK_PENDING_WITH_ME_TYPE : ConstantUtils.FEEDBACK_PENDING_WITH_OTHER_TYPE);
            fragment.setArguments(arguments);
        } else if (option.equals(getString(R.string.recognition_provided)) || option.equals(getString(R.string.recognition_received))) {
            fragment = RecognitionProvidedAndReceivedFragment.newInstance(option);
        } else if (option.equals(getString(R.string.settings))) {
            fragment = SettingsFragment.newInstance();
        } else if (option.equals(getString(R.string.broadcast_message))) {
            // The broadcast, sync and logout options leave fragment null, so the title and the
            // content stay as before; an option that matches no label also changes nothing.
            startActivity(new Intent(this, BroadcastMessageActivity.class));
        } else if (option.equals(getString(R.string.sync_now))) {
            SyncOfflineDataService.startService(this);
        } else if (option.equals(getString(R.string.logout))) {
            logout();
        }
        if (fragment != null) {
            mTitleView.setText(title);
            // The new fragment takes the CONTENT_FRAGMENT tag, so the receivers and back handling
            // find it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, CONTENT_FRAGMENT)
                    .commit();
        }
    }

    /**
     * Back to Login in a new task. LoginActivity.onStart signs the still logged-in session out on
     * the server and clears it.
     */
    private void logout() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so back from Login cannot
        // return to this screen; finish() also ends this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
