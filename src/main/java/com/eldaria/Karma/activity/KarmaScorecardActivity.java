/*
 * Shows the karma score card of one member, passed as a serialized UserDetails in the
 * "user_details" extra. onCreate reads the extra, puts the member's name into the toolbar title
 * and, on a fresh start only, places a MyKarmaScoreFragment for the member's email in the frame.
 * The up arrow acts like the back key.
 */
package com.eldaria.Karma.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.eldaria.Karma.R;
import com.eldaria.Karma.fragment.BaseFragment;
import com.eldaria.Karma.fragment.MyKarmaScoreFragment;
import com.eldaria.Karma.model.response.UserDetails;

/**
 * <h1>KarmaScorecardActivity</h1>
 * <p>
 * Shows the karma score card of the member given in the "user_details" extra.
 * </p>
 */
public class KarmaScorecardActivity extends AppCompatActivity implements BaseFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karma_scorecard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleView = toolbar.findViewById(R.id.titleBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The extra is used without a null check, so starting this screen needs a UserDetails
        // under "user_details"; getName and getEmail are called on it directly.
        UserDetails userDetails = (UserDetails) getIntent().getSerializableExtra("user_details");
        // With a null or empty name the title keeps the layout's own text; otherwise the name is
        // the format string's argument.
        if (!TextUtils.isEmpty(userDetails.getName()))
            titleView.setText(String.format(getString(R.string.title_activity_karma_score_card), userDetails.getName()));
        // On recreation the fragment manager restores the fragment already in the frame, so
        // replacing it again would discard its restored state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, MyKarmaScoreFragment.newInstance(userDetails.getEmail()));
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by BaseFragment's listener; this screen ignores every request from its fragment.
     */
    @Override
    public void OnFragmentInteraction(Uri uri) {
    }
}
