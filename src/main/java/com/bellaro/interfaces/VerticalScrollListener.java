package com.bellaro.interfaces;

/**
 * This interface is used for Vertical Scroll Listener
 */
public interface VerticalScrollListener {

    /**
     * Receives both the x and the y scroll value in one call.
     */
    void setScrollPostion(int x, int y);
}
