/*
 * Shows a full-screen dialog that lists badges through BadgeAdapter and reports the chosen row
 * back to the caller. The adapter's item callback hands over the row position as an Object. The
 * dialog unboxes it, forwards it to the listener given in the constructor, and then closes itself.
 * The cross button closes the dialog without calling the listener.
 */
package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.adapter.BadgeAdapter;
import com.eldaria.Karma.model.response.Badge;
import com.bellaro.interfaces.CustomItemClickListener;
import com.bellaro.utility.Const;

import java.util.ArrayList;

public class BadgeDialog extends Dialog implements View.OnClickListener {

    ListView listView;
    ArrayList<Badge> list;
    Context context;
    CustomItemClickListener clickListener;

    /**
     * The list and listener are only stored here; the adapter is built in onCreate, so both must
     * be ready before the dialog is shown.
     */
    public BadgeDialog(Context context, ArrayList<Badge> list, CustomItemClickListener clickListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        this.list = list;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(Const.getDrawable(context, R.drawable.popup_bg));

        setContentView(R.layout.dialog_badge);
        listView = (ListView) findViewById(R.id.badge_listview);
        findViewById(R.id.dialog_cross).setOnClickListener(this);
        ((TextView) findViewById(R.id.dialog_title)).setText(getContext().getString(R.string.select_badge));

        listView.setAdapter(new BadgeAdapter(context, list, new CustomItemClickListener() {
            @Override
            public void onClick(Object object) {
                // The adapter must pass an Integer here: any other type throws ClassCastException,
                // and null throws NullPointerException while unboxing.
                int position = (int) object;
                // The caller is told the position before the dialog dismisses, so it receives the
                // choice on every row tap.
                clickListener.onClick(position);
                dismiss();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        // Only the cross button is registered with this listener, so any other id falls through
        // and nothing happens.
        switch (view.getId()) {
            case R.id.dialog_cross:
                dismiss();
                break;
        }
    }
}
