/*
 * Shows a full-screen, title-less dialog drawn on the popup background. It displays a fixed title
 * and the app's installed version name, and its cross button closes it.
 */
package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.bellaro.utility.Const;

public class AboutUsDialog extends Dialog {

    Context context;
    public AboutUsDialog(Context context) {
        // The no-title black theme fills the whole screen. onCreate then swaps the window
        // background for the popup drawable, so the theme's black never shows.
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(Const.getDrawable(context,R.drawable.popup_bg));

        setContentView(R.layout.about_us);
        ((TextView) findViewById(R.id.dialog_title)).setText(context.getString(R.string.about_karma_notes));
        TextView tvVersion = (TextView) findViewById(R.id.about_us_version);
        try {
            // Reads versionName for this app's own package, with flags 0. For example, a
            // versionName of 2.1 is shown as "Ver 2.1". If the lookup throws, the version label is
            // hidden instead of left blank.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            tvVersion.setText("Ver " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersion.setVisibility(View.GONE);
        }
        findViewById(R.id.dialog_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


}
