/*
 * Creates the app's message popup, progress dialog and custom toast from its own layouts. popup
 * and progressDialog return a configured Dialog that the caller must show and dismiss, while
 * showToast displays at once. checkContext reports whether an Activity can still host a window, so
 * callers can test it before showing a dialog.
 */
package com.bellaro.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldaria.Karma.R;
import com.bellaro.interfaces.PopupOnClickListener;

/**
 * This is a utility class, which consists of support functions for showing popups, toasts and progress dialogs.
 */

public class ShowPopup {
    /**
     * Returns the dialog without showing it. A tap outside never closes it, and cancelable decides
     * whether the back key can close it.
     */
    public static Dialog popup(final Context context, final String message, final PopupOnClickListener clickListener, boolean cancelable) {
        final Dialog mdialog = new Dialog(context);
        // The title feature has to be requested before setContentView adds content; Android throws
        // if the order is reversed.
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        mdialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        mdialog.setCanceledOnTouchOutside(false);
        mdialog.setCancelable(cancelable);
        mdialog.setContentView(R.layout.popup_layout);

        TextView mtext = (TextView) mdialog.findViewById(R.id.popup_textview);
        Button mbutton = (Button) mdialog.findViewById(R.id.popup_ok);


        mtext.setText(message);
        mbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a listener, the dialog is handed over and dismissing it is the listener's
                // job; without one, the button simply closes the dialog.
                if (clickListener != null)
                    clickListener.onClick(mdialog);

                else
                    mdialog.dismiss();
            }
        });

        return mdialog;

    }

    public static Dialog popup(final Context context, final String message, final PopupOnClickListener clickListener) {
        // Convenience form that lets the back key close the dialog.
        return ShowPopup.popup(context, message, clickListener, true);
    }

    public static boolean checkContext(Context context) {
        if (context != null) {
            // The Context must be an Activity; any other Context type fails this cast with
            // ClassCastException.
            Activity activity = (Activity) context;

            if (!activity.isFinishing()) {
                // isDestroyed exists only from API 17, so on API 16 and below a non-finishing
                // Activity is accepted without that check.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    return true;
                } else {
                    if (!activity.isDestroyed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        // Builds a long-duration toast whose view is toast_layout, inflated with the given
        // Context.
        Toast t = new Toast(context);
        t.setDuration(Toast.LENGTH_LONG);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_layout, null);
        t.setView(v);
        TextView toast_text = (TextView) v.findViewById(R.id.toast_textview);
        toast_text.setText(message);
        t.show();
    }

    public static Dialog progressDialog(Context context, String dialogMessage) {
        // Theme_Black_NoTitleBar gives a full-window dialog; with the transparent background, only
        // the layout shows over the content behind it.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progress_dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_text);
        textView.setText(dialogMessage);
        ImageView img = (ImageView) dialog.findViewById(R.id.anim);

        // The anim ImageView's drawable must be an AnimationDrawable or this cast fails. The start
        // call is posted to the view, so it runs after the current main-thread work rather than
        // during dialog setup.
        final AnimationDrawable myAnimationDrawable = (AnimationDrawable) img.getDrawable();
        img.post(new Runnable() {
            @Override
            public void run() {
                myAnimationDrawable.start();
            }
        });
        return dialog;
    }
}
