package com.bellaro.swipe;

import android.content.Context;

/**
 * One button of a swipe menu: background resource (a colour or drawable), width in pixels and a
 * title with its size (sp) and colour.
 */
public class SwipeMenuItem {

    private int mBackground;
    private int mWidth;
    private String mTitle;
    private int mTitleSize;
    private int mTitleColor;

    /**
     * The button is built later with the list's own context.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(int resId) {
        mBackground = resId;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    int getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }
}
