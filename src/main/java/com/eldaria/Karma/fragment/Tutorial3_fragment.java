/*
 * Runs an animated tutorial page driven by a broadcast: while the fragment is started, each
 * Const.SHAKE_INTENT broadcast plays a timed sequence on the views found in initViews. The
 * receiver shakes the first two power icons and vibrates. It posts MyRunnable1 to reveal and shake
 * the other two icons after one second, and MyRunnable to stop all animations, hide the power
 * panel and show the notification after three seconds. Each broadcast first cancels any pending
 * steps, so the sequence restarts instead of overlapping.
 */
package com.eldaria.Karma.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldaria.Karma.R;
import com.bellaro.utility.Const;

public class Tutorial3_fragment extends Fragment {
    private View view;
    private Animation shake;
    private ImageView power1, power2, power3, power4;
    private RelativeLayout rl_tutorial, ll_power;
    private TextView tv_notification;
    private MyRunnable myRunnable;
    private MyRunnable1 myRunnable1;
    /**
     * Handlers for the two delayed steps. Each is set while a step is pending and nulled when the
     * receiver cancels it.
     */
    private Handler handler, handler1;
    private Vibrator vibrator;
    private Animation shake1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tutorial3, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        // shake animates the first pair of icons; shake1 animates the pair revealed later.
        shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        shake1 = AnimationUtils.loadAnimation(getActivity(), R.anim.shake1);

        power1 = view.findViewById(R.id.img_power1);
        power2 = view.findViewById(R.id.img_power2);
        power3 = view.findViewById(R.id.img_power3);
        power4 = view.findViewById(R.id.img_power4);
        rl_tutorial = view.findViewById(R.id.rl_tutorial3);
        ll_power = view.findViewById(R.id.ll_power);
        tv_notification = view.findViewById(R.id.tv_notification);

        // The notification text starts hidden; MyRunnable shows it at the end of a sequence.
        tv_notification.setVisibility(View.GONE);
        myRunnable = new MyRunnable();
        myRunnable1 = new MyRunnable1();

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);


    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered only from onStart until onStop, so shake broadcasts are
        // ignored while the page is not started.
        try {
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter(Const.SHAKE_INTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch keeps onStop from failing in that case.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step, three seconds after a broadcast: swaps the power panel for the notification
     * background and text.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {

            power1.clearAnimation();
            power2.clearAnimation();
            power3.clearAnimation();
            power4.clearAnimation();
            if (ll_power != null && ll_power.getVisibility() == View.VISIBLE) {
                ll_power.setVisibility(View.GONE);
            }
            if (tv_notification != null && tv_notification.getVisibility() == View.GONE) {
                tv_notification.setVisibility(View.VISIBLE);
            }
            if (rl_tutorial != null) {
                rl_tutorial.setBackgroundResource(R.drawable.tutorial_notification);
            }

        }
    }

    /**
     * Middle step, one second after a broadcast: shows the third and fourth icons and runs the
     * shake1 animation on them.
     */
    private class MyRunnable1 implements Runnable {

        @Override
        public void run() {

            power3.setVisibility(View.VISIBLE);
            power4.setVisibility(View.VISIBLE);
            power3.startAnimation(shake1);
            power4.startAnimation(shake1);

        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Steps pending from an earlier broadcast are removed first, so an old MyRunnable
            // cannot hide the panel partway through the new sequence.
            if (handler != null) {
                handler.removeCallbacks(myRunnable);
                handler = null;
            }

            if (handler1 != null) {
                handler1.removeCallbacks(myRunnable1);
                handler1 = null;
            }

            // Resets to the starting state: later icons hidden, header background set, power panel
            // shown, notification hidden.
            power3.setVisibility(View.GONE);
            power4.setVisibility(View.GONE);

            if (rl_tutorial != null) {
                rl_tutorial.setBackgroundResource(R.drawable.tutorial_header);
            }
            if (tv_notification != null && tv_notification.getVisibility() == View.VISIBLE) {
                tv_notification.setVisibility(View.GONE);
            }
            if (ll_power != null && ll_power.getVisibility() == View.GONE) {
                ll_power.setVisibility(View.VISIBLE);
            }
            if (shake != null) {
                power1.startAnimation(shake);
                power2.startAnimation(shake);
                if (vibrator != null) {
                    // Vibrates for 1000 ms, and only when the shake animation was loaded.
                    vibrator.vibrate(1000);
                }
            }

            // New handlers on the receiving thread's looper; the steps fire 1 s and 3 s after this
            // broadcast.
            handler1 = new Handler();
            handler1.postDelayed(myRunnable1, 1000);

            handler = new Handler();
            handler.postDelayed(myRunnable, 3000);
        }

    };
}
