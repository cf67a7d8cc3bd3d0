/*
 * Starts Crashlytics and Answers through Fabric and keeps a process-wide list of scheduled
 * sessions in a static field, which any screen can read or replace through the getter and setter.
 * Crash reports carry the stored user's ID and full name when the saved login flag is set.
 */
package com.app.bopsee;

import android.app.Application;

import com.app.bopsee.network.response.GetSessions;
import com.app.bopsee.utils.PreferenceHelper;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {

    public static List<GetSessions.ScheduledSessionsEntity> getSessions() {
        return sessions;
    }

    public static void setSessions(List<GetSessions.ScheduledSessionsEntity> sessions) {
        MyApp.sessions = sessions;
    }

    public static List<GetSessions.ScheduledSessionsEntity> sessions;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics(), new Answers());
        // The list is reset on each process start, so it begins empty rather than null once
        // onCreate has run.
        sessions=new ArrayList<>();
        PreferenceHelper prefs=new PreferenceHelper(this, "BopseeConfigs");
        if (prefs.getBoolean("login", false)) {
            Crashlytics.setUserIdentifier(prefs.getString("user_id", "NA"));
            Crashlytics.setUserName(prefs.getString("user_full_name", "NANA"));
        } else {
            Crashlytics.setUserIdentifier("Anonymous");
        }
    }
}
