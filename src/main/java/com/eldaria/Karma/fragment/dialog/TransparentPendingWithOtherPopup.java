package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eldaria.Karma.R;

/**
 * First-run coach mark laid over the pending-with-others list: explains the swipe menu (delete,
 * reminder) and closes on a tap or Back.
 */
public class TransparentPendingWithOtherPopup extends Dialog implements View.OnClickListener {

    public TransparentPendingWithOtherPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.transparent_pending_with_other_popup);
        findViewById(R.id.pending_coach_mark).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
