/*
 * Pages through an array of image resources for a ViewPager tutorial, showing one full-page
 * ImageView per entry. instantiateItem inflates tutorial_pager_item, sets the resource as the
 * view's background, adds the view to the container and returns it as the page key. Because the
 * view itself is the key, isViewFromObject compares by identity and destroyItem can remove that
 * same object.
 */
package com.eldaria.Karma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.eldaria.Karma.R;

public class TransparentTutorialPagerAdapter extends PagerAdapter {
    private int mResources[];
    private LayoutInflater mLayoutInflater;

    public TransparentTutorialPagerAdapter(Context context, int[] resources){
        mResources = resources;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.tutorial_pager_item, container, false);
        // The cast requires the root of tutorial_pager_item to be an ImageView.
        ImageView tutorialImage = (ImageView) view;
        tutorialImage.setBackgroundResource(mResources[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }


    
}
