/*
 * Checks that MyApp's onCreate copies a signed-in user's cached id and full name into Crashlytics'
 * user identity, after a first start with nobody signed in left it "Anonymous", and that no
 * sessions are held afterwards.
 */
package com.app.bopsee;

import static org.junit.Assert.assertEquals;

import com.app.bopsee.utils.PreferenceHelper;
import com.crashlytics.android.Crashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startKeepsTheCrashReportIdentity() {
        // The app has just started with nobody signed in.
        assertEquals("Anonymous", Crashlytics.getUserIdentifier());

        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = new PreferenceHelper(app, "BopseeConfigs");
        prefs.beginEdit();
        prefs.saveBoolean("login", true);
        prefs.saveString("user_id", "42");
        prefs.saveString("user_full_name", "Ann Lee");
        prefs.commitEdits();
        // Called a second time, by hand, after the commit, so that it reads the signed-in values
        // the runner's own start did not see.
        app.onCreate();

        assertEquals("42", Crashlytics.getUserIdentifier());
        assertEquals("Ann Lee", Crashlytics.getUserName());
        assertEquals(0, MyApp.getSessions().size());
    }
}
