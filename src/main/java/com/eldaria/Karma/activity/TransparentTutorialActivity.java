/*
 * Shows a swipeable tutorial of three fixed images through TransparentTutorialPagerAdapter, with a
 * skip control that closes the screen just as the back button does.
 */
package com.eldaria.Karma.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.TransparentTutorialPagerAdapter;

public class TransparentTutorialActivity extends AppCompatActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_tutorial);
        ViewPager viewPager=findViewById(R.id.tutorial_view_pager);
        findViewById(R.id.skip).setOnClickListener(this);
        // The order of these drawables sets the page order.
        int []images= {R.drawable.dashboard_400,R.drawable.home_400,R.drawable.karma_wall};
        TransparentTutorialPagerAdapter pagerAdapter=new TransparentTutorialPagerAdapter(this,images);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.skip:
                // Skip goes through normal back handling and returns to the screen that launched
                // the tutorial.
                onBackPressed();
                break;
        }

    }
}
