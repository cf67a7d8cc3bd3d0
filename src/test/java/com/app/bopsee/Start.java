/*
 * Starts the app with the permissions it asks for already granted and follows each activity it
 * starts until none comes within the wait. It then prints the last screen's class and its visible
 * texts.
 */
package com.app.bopsee;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does (README: Start): MyApp, then the launcher activity with the
 * permissions granted, on to the first screen, and prints that screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        Activity screen = Host.launch(Host.launcherIntent());
        Activity next;
        // Each round allows up to 3000 ms of looper time. The loop ends at the first round in
        // which no new activity is started, and that screen is the one printed.
        while ((next = Host.follow(3000)) != null) {
            screen = next;
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
