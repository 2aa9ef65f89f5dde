// Stand-in for Android-Image-Cropper's CropImageView: only its Guidelines choice, which the
// stand-in CropImageActivity honours when drawing its crop frame (the library is not served here).
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** When the frame's rule-of-thirds lines show: never, while the frame is touched, or always. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
