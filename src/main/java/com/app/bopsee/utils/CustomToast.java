/*
 * Shows short coloured banners through the Alerter library on the activity given to the
 * constructor. Warnings and errors carry the caller's text and stay for 2 seconds, and the
 * no-network error stays for 3 seconds. Each banner can be swiped away.
 */
package com.app.bopsee.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.app.bopsee.R;
import com.tapadoo.alerter.Alerter;

public class CustomToast {

    static {
        // Runs once when the class loads and turns on AppCompat vector-from-resources support for
        // the whole process, before any banner sets its drawable icon.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private Activity mActivity;
    private ViewGroup rootView;

    public CustomToast(Activity activity) {
        mActivity = activity;
        rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
    }

    public void showWarning(String text) {
        Alerter.create(mActivity)
                .setText(text)
                .setIcon(R.drawable.ic_alert)
                .setDuration(2000)
                .enableSwipeToDismiss()
                .setBackgroundColorRes(R.color.warning_color)
                .show();
    }

    public void showError(String text) {
        Alerter.create(mActivity)
                .setText(text)
                .setIcon(R.drawable.ic_error)
                .setDuration(2000)
                .enableSwipeToDismiss()
                .setBackgroundColorRes(R.color.error_color)
                .show();
    }

    public void showNoNetwork() {
        Alerter.create(mActivity)
                .setText(R.string.res_no_network)
                .setIcon(R.drawable.ic_error)
                .setDuration(3000)
                .enableSwipeToDismiss()
                .setBackgroundColorRes(R.color.error_color)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the no-network banner opens the system wireless settings screen
                        // from the held activity.
                        mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .show();
    }
}
