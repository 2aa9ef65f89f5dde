/*
 * Supplies the four tutorial pages to a pager, creating a new fragment instance for each requested
 * position.
 */
package com.eldaria.Karma.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.eldaria.Karma.fragment.Tutorial1_fragment;
import com.eldaria.Karma.fragment.Tutorial2_fragment;
import com.eldaria.Karma.fragment.Tutorial3_fragment;
import com.eldaria.Karma.fragment.Tutorial4_fragment;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Tutorial1_fragment();
            case 1:
                return new Tutorial2_fragment();
            case 2:
                return new Tutorial3_fragment();
            case 3:
                return new Tutorial4_fragment();
        }

        // Positions outside 0 to 3 yield null; getCount keeps the pager from asking for them.
        return null;
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem.
        return 4;
    }
}
