/*
 * Robolectric tests drive sign-in end to end: the intro pager, Facebook login and phone-number
 * login. They check which screen opens next and what ends up in the "BopseeConfigs" preferences.
 * Each test reaches the intro either through the launcher intent, so the splash runs first, or by
 * launching it directly. Host then taps views, answers screens started for a result and advances
 * time. Seed posts prepare server accounts before the UI acts, and facebookSignIn passes the login
 * profile in through the "facebook.me" system property.
 */
package com.app.bopsee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bopsee.Host;
import com.app.bopsee.R;
import com.app.bopsee.Seed;
import com.app.bopsee.ui.activities.DashboardActivity;
import com.app.bopsee.ui.activities.FbImportActivity;
import com.app.bopsee.ui.activities.GettingStartActivity;
import com.app.bopsee.ui.activities.UserInfoActivity;
import com.app.bopsee.utils.PreferenceHelper;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.rd.PageIndicatorView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Application app;
    private String facebookId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These four permissions are granted before any screen starts, so permission checks in the
        // flows under test find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        // The nanoTime suffix gives each test a new Facebook id, so an account created by one test
        // is never matched by the next. Only the complete-profile test seeds an account with this
        // id on purpose.
        facebookId = "fb" + System.nanoTime();
    }

    /** The intro as a new user reaches it: through the splash, which also starts the token service. */
    private GettingStartActivity intro() {
        // Going through the launcher intent lets the splash run first. The 2500 ms wait gives it
        // time to hand over to the intro, which follow returns as the next started screen.
        Host.launch(Host.launcherIntent());
        return Host.follow(2500);
    }

    private PreferenceHelper prefs() {
        // Every read builds a fresh helper on the same preference file name, so assertions see
        // whatever the app code last wrote.
        return new PreferenceHelper(app, "BopseeConfigs");
    }

    /**
     * The date goes back yearsAgo years, then daysAgo days. For example, (18, 3) is just past an
     * 18th birthday, while (18, -3) is three days short of it. Locale.US keeps the digits and the
     * MM/dd/yyyy layout fixed whatever the default locale is.
     */
    private static String birthday(int yearsAgo, int daysAgo) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date.getTime());
    }

    /**
     * Logs in with the Facebook stand-in's account (with no link, as without that permission) and
     * accepts, the profile loaded by then or not; returns the import screen.
     */
    private FbImportActivity facebookSignIn(GettingStartActivity intro, String birthday, boolean profileLoaded) {
        // Clearing the current token makes every call start from a logged-out state, whatever an
        // earlier call left behind.
        AccessToken.setCurrentAccessToken(null);
        // The JSON carries the id, email, birthday and two likes. The tests later expect the likes
        // stored joined as "Jazz##Hiking".
        System.setProperty("facebook.me", "{\"id\":\"" + facebookId + "\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\","
                + "\"last_name\":\"Lee\",\"email\":\"ann@example.com\",\"gender\":\"female\",\"birthday\":\"" + birthday
                + "\",\"likes\":{\"data\":[{\"name\":\"Jazz\"},{\"name\":\"Hiking\"}]}}");
        Host.tap(intro.findViewById(R.id.btn_fb_login));
        FbImportActivity screen = Host.follow(500);
        // The login screen is started for a result; clicking its "Continue" button delivers that
        // result back to the import screen.
        Host.forResult(screen, login -> Host.click(login.getWindow().getDecorView(), "Continue"));
        // Dropping the profile lets the accept step run as if the profile had not loaded yet.
        if (!profileLoaded) {
            Profile.setCurrentProfile(null);
        }
        // The 100 ms idle lets queued callbacks run before accept is tapped.
        Host.idle(100);
        Host.tap(screen.findViewById(R.id.btn_accept));
        return screen;
    }

    @Test
    public void theIntroPagesColourTheLogoAndFooterAndOpenTheLinks() {
        // The intro is launched directly here because only its pager, indicator and links are
        // under test.
        GettingStartActivity intro = Host.launch(new Intent(app, GettingStartActivity.class));
        ViewPager pager = intro.findViewById(R.id.viewPager);
        PageIndicatorView dots = intro.findViewById(R.id.pageIndicatorView);
        ImageView logo = intro.findViewById(R.id.img_bopsee);
        TextView terms = intro.findViewById(R.id.tv_tc);
        // The adapter and the dot indicator must both report five pages, or the selection checks
        // below would not line up.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getCount());

        // Each page change is followed by an idle so the page listener can recolour the footer and
        // swap the logo. Page 1 gives white, page 2 gives grey, and page 4 hides the logo.
        pager.setCurrentItem(1);
        Host.idle(500);
        assertEquals(1, dots.getSelection());
        assertEquals(ContextCompat.getColor(app, R.color.white), terms.getCurrentTextColor());
        assertEquals(R.drawable.logo_white, shadowOf(logo.getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(2);
        Host.idle(500);
        assertEquals(ContextCompat.getColor(app, R.color.grey), terms.getCurrentTextColor());
        assertEquals(R.drawable.logo_grey_big, shadowOf(logo.getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(4);
        Host.idle(500);
        assertEquals(4, dots.getSelection());
        assertEquals(View.GONE, logo.getVisibility());

        // Tapping the terms text starts a chooser. The link itself is the intent wrapped in its
        // EXTRA_INTENT.
        Host.tap(terms);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://www.sampleapp.example/terms/", link.getDataString());
    }

    @Test
    public void aNewFacebookUserGoesOnToTheProfile() {
        // A user 18 years and 3 days old passes the age check, and this run takes the path where
        // the profile is not yet loaded.
        facebookSignIn(intro(), birthday(18, 3), false);
        Activity next = Host.follow(5000);

        assertEquals(UserInfoActivity.class, next.getClass());
        // The login flag stays false because the profile is incomplete. A user_id made only of
        // digits shows the server assigned one.
        assertFalse(prefs().getBoolean("login", false));
        assertTrue(prefs().getString("user_id", "").matches("\\d+"));
        assertEquals("ann@example.com", prefs().getString("user_email", ""));
        assertEquals("Jazz##Hiking", prefs().getString("user_likes", ""));
        assertEquals(java.util.TimeZone.getDefault().getID(), prefs().getString("user_timezone", ""));
    }

    @Test
    public void aFacebookUserWithACompleteProfileGoesToTheDashboard() throws Exception {
        // The account is seeded under this test's facebookId but with other push-token and device
        // values. It then gets ethnicity, city and timezone, so the sign-in below finds a complete
        // profile.
        String id = Seed.post("facebook_login", "user_facebook_id", facebookId, "user_email", "ann@example.com",
                "user_apns_id", "other-device-token", "device_id", "other-device")
                .getJSONObject("current_user").getString("user_id");
        Seed.post("profile_update", "user_id", id, "user_ethnicity", "Asian", "user_city", "London",
                "user_timezone", "Europe/London", "user_photo_data", "");

        facebookSignIn(intro(), birthday(30, 0), true);
        Activity next = Host.follow(5000);

        assertEquals(DashboardActivity.class, next.getClass());
        // The login flag is set in this case, and the stored user_id and ethnicity come from the
        // seeded account.
        assertTrue(prefs().getBoolean("login", false));
        assertEquals(id, prefs().getString("user_id", ""));
        assertEquals("Asian", prefs().getString("user_ethnicity", ""));
    }

    @Test
    public void facebookSignInIsRefusedUnder18AndWithoutAPushToken() {
        // A birthday three days short of 18 years must be refused with the toast. Asserting that
        // follow returns null confirms no new screen opened.
        facebookSignIn(intro(), birthday(18, -3), true);
        assertTrue(Host.waitFor(() -> "You must be 18 years or older".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull(Host.follow(500));
        // A birthday shared without its year gives no age.
        ShadowToast.reset();
        facebookSignIn(intro(), "07/21", true);
        assertTrue(Host.waitFor(() -> "You must be 18 years or older".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull(Host.follow(500));

        // Straight to the intro, before the token service has run: no push token yet.
        GettingStartActivity intro = Host.launch(new Intent(app, GettingStartActivity.class));
        // Clearing preferences after a direct launch leaves no fcmid, so the login fails with
        // res_device_error1 and nothing is started.
        prefs().clearAll();
        facebookSignIn(intro, birthday(30, 0), true);
        assertTrue(Host.waitFor(() -> app.getString(R.string.res_device_error1).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Running the queued services afterwards stores an fcmid. This shows the token service had
        // been started but had not run yet.
        Host.runStartedServices();
        assertFalse(prefs().getString("fcmid", "").isEmpty());
    }

    @Test
    public void aPhoneNumberSignsInAndCancelOrNoNetworkStayOnTheIntro() {
        GettingStartActivity intro = intro();

        Host.tap(intro.findViewById(R.id.btn_number_login));
        // Backing out of the number screen returns to the intro without opening anything.
        Host.forResult(intro, signIn -> signIn.onBackPressed());
        assertNull(Host.follow(500));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline attempt.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device count as offline. The sign-in must then neither
        // open a screen nor finish the intro.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.tap(intro.findViewById(R.id.btn_number_login));
        Host.forResult(intro, signIn -> typeNumberAndSignIn(signIn, "+15550001111"));
        assertNull(Host.follow(500));
        assertFalse(intro.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The modulo keeps up to seven digits, so each run signs in with a new number. For
        // example, a nanoTime ending in 1234567 gives "+15551234567".
        String number = "+1555" + System.nanoTime() % 10_000_000;
        Host.tap(intro.findViewById(R.id.btn_number_login));
        Host.forResult(intro, signIn -> typeNumberAndSignIn(signIn, number));
        Activity next = Host.follow(5000);
        assertEquals(UserInfoActivity.class, next.getClass());
        assertEquals(number, prefs().getString("user_ph_number", ""));
        // The profile screen must show the signed-in number already filled in.
        assertEquals(number, ((TextView) next.findViewById(R.id.et_phone_i)).getText().toString());
    }

    private static void typeNumberAndSignIn(Activity signIn, String number) {
        // This takes the first text field in the sign-in screen's view tree as the number field.
        EditText field = findEditText(signIn.getWindow().getDecorView());
        field.setText(number);
        Host.click(signIn.getWindow().getDecorView(), "Sign in");
    }

    /**
     * The search is depth first in child order and returns the first EditText it meets, or null if
     * the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
