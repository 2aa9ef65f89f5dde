package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.eldaria.Karma.R;

/**
 * First-run coach mark laid over the Home screen: explains the give, ask and recognize tiles and
 * closes on "Got it" or Back.
 */
public class TrasparentHomePopup extends Dialog implements View.OnClickListener {

    public TrasparentHomePopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.trasparent_home_popup);
        findViewById(R.id.got_it).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
