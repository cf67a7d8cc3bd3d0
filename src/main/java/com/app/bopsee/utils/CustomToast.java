package com.app.bopsee.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.app.bopsee.R;
import com.tapadoo.alerter.Alerter;

/**
 * Holds the Activity passed in, so an instance should not outlive that Activity.
 */
public class CustomToast {

    static {
        // Runs once, when the class is first loaded, before any instance exists.
        AppCompatDelegate.W(true);
    }

    private Activity mActivity;
    private ViewGroup rootView;

    public CustomToast(Activity activity) {
        mActivity = activity;
        rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
    }

    public void showWarning(String text) {
        Alerter.u(mActivity)
                .dx(text)
                .hQ(R.drawable.ic_alert)
                .X(2000)
                .Mm()
                .hP(R.color.warning_color)
                .Ml();
    }

    public void showError(String text) {
        Alerter.u(mActivity)
                .dx(text)
                .hQ(R.drawable.ic_error)
                .X(2000)
                .Mm()
                .hP(R.color.error_color)
                .Ml();
    }

    /**
     * Tapping this alert opens the system wireless settings screen through the stored Activity.
     */
    public void showNoNetwork() {
        Alerter.u(mActivity)
                .hO(R.string.res_no_network)
                .hQ(R.drawable.ic_error)
                .X(3000)
                .Mm()
                .hP(R.color.error_color)
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .Ml();
    }
}
