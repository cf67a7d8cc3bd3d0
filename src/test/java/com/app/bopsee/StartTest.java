/*
 * Checks where the app goes from the splash screen. With permissions granted, the login flag picks
 * the intro or the dashboard, and routing happens only after about 2 s. When every permission is
 * denied, a dialog sends the user to the app's system settings page, and coming back with
 * permissions granted lets the splash go on.
 */
package com.app.bopsee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.app.bopsee.ui.activities.DashboardActivity;
import com.app.bopsee.ui.activities.GettingStartActivity;
import com.app.bopsee.ui.activities.SplashActivity;
import com.app.bopsee.utils.PreferenceHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO};

    /**
     * Granting the permissions first keeps the splash from asking for them; the login flag is
     * committed before launch so the splash reads it.
     */
    private Activity start(boolean loggedIn) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication(), "BopseeConfigs");
        prefs.beginEdit();
        prefs.saveBoolean("login", loggedIn);
        prefs.commitEdits();
        Activity splash = Host.launch(Host.launcherIntent());
        assertTrue(splash instanceof SplashActivity);
        // After 1900 ms of looper time nothing has started, and the follow that comes next allows
        // up to 300 ms (three rounds), so routing falls between 1.9 and about 2.2 s.
        Host.idle(1900);
        assertTrue("routing waits 2 s", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
        return Host.follow(200);
    }

    @Test
    public void loggedOutStartsOnTheIntro() {
        Activity screen = start(false);
        assertEquals(GettingStartActivity.class, screen.getClass());
        // The push token service ran on the way.
        assertTrue(new PreferenceHelper(screen, "BopseeConfigs").getString("fcmid", "").length() > 0);
    }

    @Test
    public void loggedInStartsOnTheDashboard() {
        assertEquals(DashboardActivity.class, start(true).getClass());
    }

    @Test
    public void aDeniedPermissionAsksToGoToTheSettings() {
        Activity splash = Host.launch(Host.launcherIntent());
        // No permissions are granted in this test, so the splash starts a request screen.
        Activity dexter = Host.follow(1000); // Dexter asks for the permissions
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Host.idle(2500);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("Need Permissions"));
        assertTrue(!splash.isFinishing());
        Host.click(dialog.getWindow().getDecorView(), "GOTO SETTINGS");
        // Skips the other activities started on the way until the application details settings
        // screen is next in the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction())) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The settings screen is opened for this app's own package.
        assertEquals("package:" + splash.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Granted there; back from the settings, the splash goes on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A cancelled result with request code 101 is delivered as on coming back from settings;
        // with the permissions now granted, the splash routes on as for a logged-out start.
        shadowOf(splash).callOnActivityResult(101, Activity.RESULT_CANCELED, null);
        assertEquals(GettingStartActivity.class, Host.follow(2500).getClass());
    }
}
