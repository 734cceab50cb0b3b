/*
 * Shows a days/hours/minutes/seconds countdown to the opening ceremony time stored in shared
 * preferences. It swaps itself for HomeFragment when the user taps skip, which also sets
 * Global.isSkip, or when the countdown reaches zero. onCreateView builds the views and then starts
 * a Timer that ticks every second, and each tick hops to the UI thread to recompute and draw the
 * remaining time. onDestroyView cancels the timer, so every new view gets its own.
 */
package com.quanobex.worldcup2018.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.config.Global;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;
import com.quanobex.worldcup2018.widget.TextViewRobotoMedium;

import java.util.Timer;
import java.util.TimerTask;

public class ComingFragment extends Fragment {
    private Button btnSkip;
    TextViewRobotoMedium tvDays;
    TextViewRobotoMedium tvHours;
    TextViewRobotoMedium tvMins;
    TextViewRobotoMedium tvSecs;

    private Timer timer;
    /**
     * Absolute time in epoch milliseconds; it stays null if reading the preference throws, and
     * each tick then fails when unboxing it.
     */
    Long openingCeremonyMillis;
    /**
     * Seconds in one day, the divisor for the day count below.
     */
    final Long DAY = 86400L;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frm_home_comming, container, false);
        try {
            initUI(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started after initUI because the first tick runs immediately and writes to the text
        // views.
        countDownTime();

        return v;
    }

    private void initUI(View v) {
        tvDays = (TextViewRobotoMedium) v.findViewById(R.id.tvDays);
        tvHours = (TextViewRobotoMedium) v.findViewById(R.id.tvHours);
        tvMins = (TextViewRobotoMedium) v.findViewById(R.id.tvMins);
        tvSecs = (TextViewRobotoMedium) v.findViewById(R.id.tvSecs);
        btnSkip = (Button) v.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.isSkip = true;
                FragmentManager fm = getFragmentManager();
                Fragment homeFragment = new HomeFragment(getContext());
                fm.beginTransaction().replace(R.id.container, homeFragment).commit();
            }
        });
    }

    /**
     * The countdown stops with its view; onCreateView starts a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the timer would keep ticking after the view is gone; the null lets
        // countDownTime create a fresh Timer, since a cancelled Timer cannot schedule again.
        timer.cancel();
        timer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void countDownTime() {
        try {
            // stored opening time is in seconds
            openingCeremonyMillis = SharedPreferencesUtility.getInstance(getContext()).getOpeningCeremonyTime() * 1000L;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null on first creation and again after onDestroyView cleared it.
        if (timer == null) {
            timer = new Timer();
        }
        // Delay 0 draws the first value at once, then repeats every 1000 ms.
        timer.schedule(getTimeTask(), 0, 1000);
    }

    private TimerTask getTimeTask() {
        return new TimerTask() {
            @Override
            public void run() {

                // getActivity() is null once the fragment is detached; that tick is skipped but
                // the timer keeps running.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //seconds left
                            Long secondsLeft = (openingCeremonyMillis - System.currentTimeMillis()) / 1000;

                            // Zero or negative, including a time already past when the fragment
                            // opens, shows 00 everywhere and replaces this fragment with
                            // HomeFragment.
                            if (secondsLeft <= 0) {
                                //close fragment
                                tvDays.setText("00");
                                tvHours.setText("00");
                                tvMins.setText("00");
                                tvSecs.setText("00");
                                FragmentManager fm = getFragmentManager();
                                Fragment homeFragment = new HomeFragment(getContext());
                                // The countdown may end while the activity is stopped, after its
                                // state was saved.
                                fm.beginTransaction().replace(R.id.container, homeFragment).commitAllowingStateLoss();
                                return;
                            }

                            // For 90061 seconds: days 1, remainder 3661 gives hours 1, 61 gives
                            // minutes 1, and seconds 1. Taking the modulo by DAY*3600 before % 60
                            // leaves the seconds unchanged, and more than 99 days prints three
                            // digits.
                            String days = String.format("%02d",(secondsLeft/ DAY)),
                                    hours = String.format("%02d",  ((secondsLeft % DAY) / 3600)),
                                    mins = String.format("%02d", ((secondsLeft % DAY) % 3600) / 60),
                                    secs = String.format("%02d", (((secondsLeft % (DAY*60*60))) % 60));

                            tvDays.setText(days);
                            tvHours.setText(hours);
                            tvMins.setText(mins);
                            tvSecs.setText(secs);

                        }
                    });
            }
        };
    }

}
