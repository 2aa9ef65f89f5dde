package com.eldaria.Karma.activity;

/**
 * Open feedback (type 13): AppreciationActivity with the do more / do less / continue boxes only.
 */
public class AppreciationStep3Activity extends AppreciationActivity {

    @Override
    boolean isOpenFeedback() {
        return true;
    }
}
