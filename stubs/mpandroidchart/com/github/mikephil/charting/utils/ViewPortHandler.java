// Stand-in for MPAndroidChart's ViewPortHandler: the chart's content area and its zoom and
// pan state (the library is not served here).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    // How far the zoomed content is moved: right (x) and down (y) from its start, in pixels.
    private float mTransX;
    private float mTransY;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMaxScaleY = Float.MAX_VALUE;

    public void setMaximumScaleX(float scale) {
        mMaxScaleX = Math.max(1f, scale);
        zoom(1f, 1f, mContentRect.left, mContentRect.top);
    }

    public void setMaximumScaleY(float scale) {
        mMaxScaleY = Math.max(1f, scale);
        zoom(1f, 1f, mContentRect.left, mContentRect.top);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    /** Sets the content area; keeps the zoom and clamps the pan to it. */
    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
        translate(0f, 0f);
    }

    /** Multiplies the zoom by the factors, keeping the content under (focusX, focusY) in place. */
    public void zoom(float factorX, float factorY, float focusX, float focusY) {
        float newScaleX = Math.min(mMaxScaleX, Math.max(1f, mScaleX * factorX));
        float newScaleY = Math.min(mMaxScaleY, Math.max(1f, mScaleY * factorY));
        float fx = focusX - mContentRect.left;
        float fy = mContentRect.bottom - focusY;
        mTransX = (fx + mTransX) * (newScaleX / mScaleX) - fx;
        mTransY = (fy + mTransY) * (newScaleY / mScaleY) - fy;
        mScaleX = newScaleX;
        mScaleY = newScaleY;
        translate(0f, 0f);
    }

    /** Moves the zoomed content by (dx, dy) pixels, never past its edges. */
    public void translate(float dx, float dy) {
        float maxX = mContentRect.width() * (mScaleX - 1f);
        float maxY = mContentRect.height() * (mScaleY - 1f);
        mTransX = Math.min(maxX, Math.max(0f, mTransX - dx));
        mTransY = Math.min(maxY, Math.max(0f, mTransY + dy));
    }
}
