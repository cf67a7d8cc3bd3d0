// Stand-in for Alerter (com.tapadoo.android:alerter), not served from Maven Central: builds an Alert banner for the top of an Activity.
package com.tapadoo.alerter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

/** Builder for an {@link Alert}; every setter returns this builder. */
public final class Alerter {

    private final Activity activity;
    private final Alert alert;

    private Alerter(Activity activity) {
        this.activity = activity;
        this.alert = new Alert(activity);
    }

    /** Starts a new alert for the activity. */
    public static Alerter create(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }
        return new Alerter(activity);
    }

    public Alerter setText(String text) {
        alert.getText().setText(text);
        return this;
    }

    public Alerter setText(int textResId) {
        alert.getText().setText(activity.getString(textResId));
        return this;
    }

    public Alerter setIcon(int iconResId) {
        alert.setIconResource(iconResId);
        return this;
    }

    /** How long the alert stays up, in milliseconds. */
    public Alerter setDuration(long milliseconds) {
        alert.setDuration(milliseconds);
        return this;
    }

    /** Lets a sideways swipe dismiss the alert. */
    public Alerter enableSwipeToDismiss() {
        alert.setSwipeToDismiss(true);
        return this;
    }

    public Alerter setBackgroundColorRes(int colorResId) {
        alert.setBackgroundColor(ContextCompat.getColor(activity, colorResId));
        return this;
    }

    /** Runs the listener when the alert is tapped (the alert is then dismissed). */
    public Alerter setOnClickListener(View.OnClickListener listener) {
        alert.setClickListener(listener);
        return this;
    }

    /** Puts the alert at the top of the activity's window, replacing one already shown there. */
    public Alert show() {
        alert.showIn(activity);
        return alert;
    }
}
