/*
 * Runs a paged tutorial in a ViewPager with back, next and skip buttons, then opens LoginActivity
 * and finishes. The code treats page index 3 as the last page. onPageSelected sets each button's
 * visibility and text colour for the current page and sends a SHAKE_INTENT broadcast when page 2
 * is reached from an earlier page. onClick moves one page at a time or leaves the tutorial.
 * isFromPreviousPosition carries state between page changes.
 */
package com.eldaria.Karma.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.TutorialPagerAdapter;
import com.bellaro.utility.Const;

public class DiscoverIntroductionActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager viewPager;
    private Button back;
    private Button next;
    /**
     * onPageSelected sets this to true on any page except 3 and to false on page 3. The page 2
     * broadcast therefore fires only when the user did not just come from the last page.
     */
    private boolean isFromPreviousPosition = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        viewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        next = (Button) findViewById(R.id.tutorial_next);
        next.setOnClickListener(this);
        back = (Button) findViewById(R.id.tutorial_back);
        back.setOnClickListener(this);
        // Hidden at start because the pager opens on page 0; after that, onPageSelected controls
        // it.
        back.setVisibility(View.GONE);

        findViewById(R.id.tutorial_skip).setOnClickListener(this);
        setAdapter();


    }

    private void setAdapter() {
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every tutorial page stays in memory and is not
        // rebuilt when the user moves back and forth.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(this);


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            findViewById(R.id.tutorial_back).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tutorial_back).setVisibility(View.VISIBLE);
        }

        // The last page hides next, leaving skip hidden too (set below), so back is the only
        // button.
        if (position == 3) {
            next.setVisibility(View.GONE);
        } else
            next.setVisibility(View.VISIBLE);


        // From API 23, getColor takes the activity theme; older versions use the single-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Page 1 uses the primary colour for both buttons and every other page uses white.
            if (position == 1) {
                back.setTextColor(getResources().getColor(R.color.colorPrimary, this.getTheme()));
                next.setTextColor(getResources().getColor(R.color.colorPrimary, this.getTheme()));
            } else {
                back.setTextColor(getResources().getColor(android.R.color.white, this.getTheme()));
                next.setTextColor(getResources().getColor(android.R.color.white, this.getTheme()));
            }
        } else
        {
            if (position == 1) {
                back.setTextColor(getResources().getColor(R.color.colorPrimary));
                next.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                back.setTextColor(getResources().getColor(android.R.color.white));
                next.setTextColor(getResources().getColor(android.R.color.white));
            }
        }

        // Moving from page 1 to 2 sends the broadcast; moving from 3 back to 2 does not, because
        // landing on 3 cleared the flag.
        if (position == 2 && isFromPreviousPosition) {
            Intent shakeIntent = new Intent();
            shakeIntent.setAction(Const.SHAKE_INTENT);

            sendBroadcast(shakeIntent);
        }

        if (position == 3) {
            isFromPreviousPosition = false;
            findViewById(R.id.tutorial_skip).setVisibility(View.GONE);
        } else {
            isFromPreviousPosition = true;
            findViewById(R.id.tutorial_skip).setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tutorial_skip:

                startActivity(new Intent(DiscoverIntroductionActivity.this, LoginActivity.class));

                finish();
                break;

            case R.id.tutorial_back:
                if (viewPager != null)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

                break;

            case R.id.tutorial_next:
                if (viewPager != null) {
                    // On page 3, next does the same as skip: it opens login and closes the
                    // tutorial.
                    if (viewPager.getCurrentItem() == 3) {
                        startActivity(new Intent(DiscoverIntroductionActivity.this, LoginActivity.class));

                        finish();
                    } else

                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                }

                break;

        }

    }
}
