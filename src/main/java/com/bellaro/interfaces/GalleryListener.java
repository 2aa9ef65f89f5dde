package com.bellaro.interfaces;

/**
 * Interface to be used for Gallery click
 */
public interface GalleryListener {
    /**
     * Single boolean flag; each implementer decides what true and false mean.
     */
    void setPager(boolean bln);
}
