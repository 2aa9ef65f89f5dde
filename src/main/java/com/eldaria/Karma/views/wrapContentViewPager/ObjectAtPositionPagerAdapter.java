package com.eldaria.Karma.views.wrapContentViewPager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter that remembers the page object of each instantiated position, so the pager can
 * reach the page shown at a position (WrapContentViewPager measures them).
 */
public abstract class ObjectAtPositionPagerAdapter extends PagerAdapter {

    private final SparseArray<Object> mObjects = new SparseArray<>();

    public abstract Object instantiateItemObject(ViewGroup container, int position);

    public abstract void destroyItemObject(ViewGroup container, int position, Object object);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object object = instantiateItemObject(container, position);
        mObjects.put(position, object);
        return object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // A page rebuilt for the same position (POSITION_NONE) may already have replaced it.
        if (mObjects.get(position) == object) mObjects.remove(position);
        destroyItemObject(container, position, object);
    }

    /**
     * The page object instantiated for the position, or null when that page is not alive.
     */
    public Object getObjectAtPosition(int position) {
        return mObjects.get(position);
    }
}
