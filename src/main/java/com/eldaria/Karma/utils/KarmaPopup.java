/*
 * Builds three Android dialogs for the recognition and feedback screens. The first offers a team
 * or individual choice, then starts SelectEventAndMemberForRecognitionActivity with a
 * RecognitionRequest under the "data" extra. The other two inflate the same user-info layout, fill
 * in a person's name, email and either a photo or an initial, and pass taps on its two option
 * buttons to a caller-supplied listener after dismissing. The first method shows its dialog
 * itself, while the other two return theirs unshown, so the caller must call show(). Each call
 * builds a fresh Dialog, and nothing is shared between calls.
 */
package com.eldaria.Karma.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.activity.SelectEventAndMemberForRecognitionActivity;
import com.eldaria.Karma.model.request.RecognitionRequest;
import com.eldaria.Karma.model.response.Employee;
import com.eldaria.Karma.model.response.UserDetails;
import com.bellaro.utility.Const;
import com.bellaro.utility.SharedPrefs;

public class KarmaPopup {

    /**
     * Shows the chooser at once; each choice starts the selection activity and then closes the
     * dialog.
     */
    public static void showRecognitionPopup(final Context context){
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shapes show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.raise_request_popup);

        dialog.findViewById(R.id.team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two listeners differ only in the team flag; "data" is the key under which
                // whoever reads the extras will find the request.
                RecognitionRequest karmaRequest = new RecognitionRequest();
                karmaRequest.setTeamRequest(true);
                Intent intent = new Intent(context, SelectEventAndMemberForRecognitionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", karmaRequest);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.individual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecognitionRequest karmaRequest = new RecognitionRequest();
                karmaRequest.setTeamRequest(false);
                Intent intent = new Intent(context, SelectEventAndMemberForRecognitionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", karmaRequest);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Returns the dialog without showing it. The feedback option section appears only when both
     * SharedPrefs flags and updateClusterStored are true. In that case the dialog also becomes
     * non-cancellable, so one of the two option buttons is the only way to close it. In every
     * other case the dialog stays cancellable, tapping ll_popup dismisses it, and the title gets a
     * rounded-corner background.
     */
    public static Dialog showUserDetailsForGiveFeedback(final Context context, Employee employeeBean,
                                                        String eventName,
                                                        final View.OnClickListener onClickListener, boolean updateClusterStored) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.appreciation_userinfo_dialog);
        SharedPrefs sharedPrefs = new SharedPrefs(context);
        if (sharedPrefs.isSupportOpenFeedback() && sharedPrefs.isSupportClusterBasedFeedback() && updateClusterStored) {
            dialog.findViewById(R.id.feedback_option_section).setVisibility(View.VISIBLE);
            // These calls override the cancellable defaults set just above, so their order
            // matters.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog.findViewById(R.id.ll_popup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.title_section).setBackgroundResource(R.drawable.shape_corner_feedback_provider_pop_up);
        }
        ImageView thumView = dialog.findViewById(R.id.appreciation_profile_image);
        TextView tv_name = dialog.findViewById(R.id.appreciation_profile_username);
        TextView tv_email = dialog.findViewById(R.id.appreciation_profile_email);
        TextView tv_eventName = dialog.findViewById(R.id.appreciation_profile_event);
        TextView tv_title = dialog.findViewById(R.id.appreciation_dialog_title);
        // The event name is shown after passing through Const.getDecodedText rather than as
        // received.
        tv_eventName.setText(Const.getDecodedText(eventName));
        tv_name.setText(employeeBean.getName());
        tv_email.setText(employeeBean.getEmail());
        tv_title.setText(context.getString(R.string.you_are_going_to_feedbak_to) + " " + employeeBean.getName());
        TextView overlayTxtView = dialog.findViewById(R.id.overlay_text_pop);

        // TextUtils.isEmpty is true for both null and "". For example, a user with no image path
        // sees only the initial overlay and no image view, while any non-empty path hides the
        // overlay and loads the picture.
        if (TextUtils.isEmpty(employeeBean.getUserImageUrl())) {
            overlayTxtView.setText(Const.getFirstLetter(employeeBean.getName()));
            thumView.setVisibility(View.GONE);
        } else {
            overlayTxtView.setVisibility(View.GONE);
            thumView.setVisibility(View.VISIBLE);
            // The stored image path is appended to a fixed base address before download, so
            // getUserImageUrl is expected to hold a relative path.
            KarmaUtils.downloadImage(context, "https://app-images.example/api_v5/" + employeeBean.getUserImageUrl(), thumView, null);
        }
        // The dialog is dismissed before the caller's listener runs, so it is gone even if that
        // listener opens another screen. A null listener just closes the dialog. The clicked view
        // is passed on, so one listener can tell the two buttons apart by id.
        dialog.findViewById(R.id.open_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null)
                    onClickListener.onClick(v);
            }
        });
        dialog.findViewById(R.id.cluster_based_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null)
                    onClickListener.onClick(v);
            }
        });


        return dialog;
    }

    /**
     * Returns the dialog unshown. Unlike the feedback variant, the option section is always
     * visible and the dialog stays cancellable. The title and button labels come from string
     * resources, with the member's name filling the labels' format arguments.
     */
    public static Dialog showTeamMemberInfo(final Context context, UserDetails employeeBean, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.appreciation_userinfo_dialog);

        dialog.findViewById(R.id.feedback_option_section).setVisibility(View.VISIBLE);


        ImageView thumView = dialog.findViewById(R.id.appreciation_profile_image);
        TextView tv_name = dialog.findViewById(R.id.appreciation_profile_username);
        TextView tv_email = dialog.findViewById(R.id.appreciation_profile_email);
        TextView tv_eventName = dialog.findViewById(R.id.appreciation_profile_event);
        TextView tv_title = dialog.findViewById(R.id.appreciation_dialog_title);
        tv_name.setText(employeeBean.getName());
        tv_email.setText(employeeBean.getEmail());
        tv_title.setText(context.getString(R.string.what_will_you_like_to_view));
        TextView overlayTxtView = dialog.findViewById(R.id.overlay_text_pop);

        if (TextUtils.isEmpty(employeeBean.getUserImageUrl())) {
            overlayTxtView.setText(Const.getFirstLetter(employeeBean.getName()));
            thumView.setVisibility(View.GONE);
        } else {
            overlayTxtView.setVisibility(View.GONE);
            thumView.setVisibility(View.VISIBLE);
            KarmaUtils.downloadImage(context, "https://app-images.example/api_v5/" + employeeBean.getUserImageUrl(), thumView, null);
        }
        // Both buttons carry the UserDetails as their tag, so the caller's listener can get the
        // member back through v.getTag() without keeping its own reference.
        dialog.findViewById(R.id.open_feedback).setTag(employeeBean);
        dialog.findViewById(R.id.cluster_based_feedback).setTag(employeeBean);
        ((TextView) dialog.findViewById(R.id.open_feedback))
                .setText(String.format(context.getString(R.string.title_activity_karma_wall), employeeBean.getName()));
        ((TextView) dialog.findViewById(R.id.cluster_based_feedback))
                .setText(String.format(context.getString(R.string.title_activity_karma_score_card), employeeBean.getName()));
        // Same dismiss-then-forward order as in the feedback dialog.
        dialog.findViewById(R.id.open_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null)
                    onClickListener.onClick(v);
            }
        });
        // The second button follows the same pattern; the caller distinguishes the two by view id.
        dialog.findViewById(R.id.cluster_based_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null)
                    onClickListener.onClick(v);
            }
        });


        return dialog;
    }
}
