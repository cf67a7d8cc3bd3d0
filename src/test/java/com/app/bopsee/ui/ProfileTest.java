/*
 * Tests the profile, preferences, settings and feedback screens for a user freshly signed up
 * through phone_login. setUp stores that user's id, phone number, names, email, age and timezone
 * in preferences, the way sign-up would. Each test opens a screen through Host, fills it in
 * through Host.tap and Host.pick on the dialogs, and then checks the next activity started, the
 * preferences saved and, where relevant, the backend state. The from_app extra switches a screen
 * from the sign-up flow to the in-app version, which changes the fields offered and the screen
 * that follows.
 */
package com.app.bopsee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bopsee.Host;
import com.app.bopsee.R;
import com.app.bopsee.Seed;
import com.app.bopsee.ui.activities.DashboardActivity;
import com.app.bopsee.ui.activities.FeedbackActivity;
import com.app.bopsee.ui.activities.PreferenceActivity;
import com.app.bopsee.ui.activities.SettingsActivity;
import com.app.bopsee.ui.activities.SplashActivity;
import com.app.bopsee.ui.activities.UserInfoActivity;
import com.app.bopsee.utils.PreferenceHelper;
import com.appyvet.materialrangebar.RangeBar;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Application app;
    private String userId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cached as the phone sign-in leaves a new user.
        String phone = "+1555" + System.nanoTime() % 10_000_000;
        JSONObject user = Seed.post("phone_login", "user_phone_num", phone, "user_apns_id", "push-" + phone,
                "device_id", Host.deviceId(), "user_settings_timezone", "America/New_York").getJSONObject("current_user");
        userId = user.getString("user_id");
        PreferenceHelper prefs = Host.prefs();
        prefs.beginEdit();
        prefs.saveString("user_id", userId);
        prefs.saveString("user_ph_number", phone);
        prefs.saveString("user_full_name", "Cy Doe");
        prefs.saveString("user_name", "cy");
        prefs.saveString("user_email", "cy@example.com");
        prefs.saveString("user_age", "29");
        prefs.saveString("user_pref_timezone", "America/New_York");
        prefs.commitEdits();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSignUpProfileWithAPhotoGoesOnToThePreferences() throws Exception {
        UserInfoActivity profile = Host.launch(new Intent(app, UserInfoActivity.class));
        Host.pass(500); // the city list
        // No city is chosen yet, and the phone field is filled in from the cached number.
        assertEquals("Select City", text(profile, R.id.tv_location_i));
        assertEquals("+1555", text(profile, R.id.et_phone_i).substring(0, 5));

        // Age, height, gender and city all open a dialog whose list has the id list_location, and
        // Host.pick selects an entry by its text.
        Host.tap(profile.findViewById(R.id.tv_age_i));
        Host.pick(R.id.list_location, "31");
        Host.tap(profile.findViewById(R.id.tv_height_i));
        Host.pick(R.id.list_location, "5' 10\"");
        Host.tap(profile.findViewById(R.id.tv_gender_i));
        Host.pick(R.id.list_location, "Female");
        Host.tap(profile.findViewById(R.id.tv_location_i));
        Host.pick(R.id.list_location, "London");
        Host.tap(profile.findViewById(R.id.tv_ethnicity_i));
        // Ethnicity is a multi-select list of checkboxes. Checking index 1 updates the field at
        // once to "Black".
        ListView ethnicities = ShadowDialog.getLatestDialog().findViewById(R.id.list_ethni);
        ((CheckBox) ethnicities.getAdapter().getView(1, null, ethnicities)).setChecked(true);
        assertEquals("Black", text(profile, R.id.tv_ethnicity_i));

        // A photo from the gallery, cropped.
        Host.tap(profile.findViewById(R.id.img_user_i));
        // The 300 × 200 red picture is expected to come back as a 200 × 200 square, the size of
        // its short side, with a red centre pixel. Decoding finishes later, so the test waits up
        // to 5000 ms.
        Host.pickAndCropPhoto(profile, 300, 200, Color.RED);
        // The cropped square of the red photo is shown.
        ImageView photo = profile.findViewById(R.id.img_user_i);
        assertTrue(Host.waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 200, 5000));
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(200, shown.getHeight());
        int pixel = shown.getPixel(100, 100);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);

        // Submitting saves the profile and opens the preferences screen. Female is stored as "2",
        // 5' 10" as 177.8 cm, and London with the Europe/London timezone. The photo URL sits under
        // the API's photos/ path.
        Host.tap(profile.findViewById(R.id.tv_submit_e));
        Activity next = Host.follow(5000);

        assertEquals(PreferenceActivity.class, next.getClass());
        assertTrue(profile.isFinishing());
        PreferenceHelper prefs = Host.prefs();
        assertEquals("31", prefs.getString("user_age", ""));
        assertEquals("2", prefs.getString("user_gender", ""));
        assertEquals(177.8, Double.parseDouble(prefs.getString("user_height", "")), 0.01);
        assertEquals("London", prefs.getString("user_city", ""));
        assertEquals("Europe/London", prefs.getString("user_timezone", ""));
        assertEquals("Black", prefs.getString("user_ethnicity", ""));
        assertTrue(prefs.getString("user_pic", "").startsWith(Host.apiUrl() + "photos/"));
    }

    @Test
    public void theProfileFromTheAppKeepsTheCityAndGoesBack() {
        // The backend already holds London, so the screen can show the city while the local
        // preferences carry the other fields.
        Seed.post("profile_update", "user_id", userId, "user_city", "London", "user_timezone", "Europe/London",
                "user_ethnicity", "Asian", "user_photo_data", "");
        PreferenceHelper prefs = Host.prefs();
        prefs.beginEdit();
        prefs.saveString("user_city", "London");
        prefs.saveString("user_height", "180");
        prefs.saveString("user_gender", "1");
        prefs.saveString("user_ethnicity", "Asian, White");
        // The city list is refused: the backend knows no user "0".
        prefs.saveString("user_id", "0");
        prefs.commitEdits();
        // from_app selects the in-app version of the profile: the city is locked, and saving
        // closes the screen instead of moving on.
        UserInfoActivity profile = Host.launch(new Intent(app, UserInfoActivity.class).putExtra("from_app", true));
        Host.pass(500);
        assertTrue(Host.texts(profile.getWindow().getDecorView()).contains("User not found"));
        // The real id is restored after the error so that the submit below can succeed.
        prefs.beginEdit();
        prefs.saveString("user_id", userId);
        prefs.commitEdits();
        // The stored "180" is shown as 5' 10", and code "1" as Male.
        assertEquals("5' 10\"", text(profile, R.id.tv_height_i));
        assertEquals("Male", text(profile, R.id.tv_gender_i));

        // In this mode, tapping the city only shows the res_change_city toast.
        Host.tap(profile.findViewById(R.id.tv_location_i));
        assertEquals(app.getString(R.string.res_change_city), ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.et_name_i)).setText("Cy Lane");
        // Submitting closes the screen without starting another one, saves the new full name and
        // keeps Europe/London.
        Host.tap(profile.findViewById(R.id.tv_submit_e));
        assertTrue(Host.waitFor(profile::isFinishing, 5000));

        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("Cy Lane", Host.prefs().getString("user_full_name", ""));
        assertEquals("Europe/London", Host.prefs().getString("user_timezone", ""));
        // The ethnicity string is split on ", " and compared as a set, so only which entries are
        // present is checked.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Asian", "White")),
                new java.util.HashSet<>(java.util.Arrays.asList(Host.prefs().getString("user_ethnicity", "").split(", "))));
    }

    @Test
    public void theProfileFormIsCheckedInOrder() {
        // The three text fields are emptied, while the height, gender, city and ethnicity fields
        // stay empty from the fresh sign-up. The cached age of 29 means no age message is
        // expected.
        UserInfoActivity profile = Host.launch(new Intent(app, UserInfoActivity.class));
        Host.pass(500);
        EditText name = profile.findViewById(R.id.et_name_i);
        EditText displayName = profile.findViewById(R.id.et_uname_i);
        EditText email = profile.findViewById(R.id.et_email_i);
        name.setText("");
        displayName.setText("");
        email.setText("");
        int[] messages = {R.string.res_please_fill_name, R.string.res_create_display_name, R.string.res_fill_email,
                R.string.res_fill_hieght, R.string.res_fill_gender, R.string.res_fill_city, R.string.res_fill_ethinicity};
        Runnable[] fixes = {
                () -> name.setText("Cy Doe"),
                () -> displayName.setText("cy"),
                () -> email.setText("cy@example.com"),
                () -> { Host.tap(profile.findViewById(R.id.tv_height_i)); Host.pick(R.id.list_location, "6' 0\""); },
                () -> { Host.tap(profile.findViewById(R.id.tv_gender_i)); Host.pick(R.id.list_location, "Male"); },
                () -> { Host.tap(profile.findViewById(R.id.tv_location_i)); Host.pick(R.id.list_location, "Tokyo"); },
                () -> { }};
        // Each submit must report the first field still missing; that field is then filled, so the
        // next submit reports the following one. The last fix does nothing, so the loop ends right
        // after the ethnicity message and no screen is ever started.
        for (int i = 0; i < messages.length; i++) {
            Host.tap(profile.findViewById(R.id.tv_submit_e));
            assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            fixes[i].run();
        }
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void signUpPreferencesAreSentAndOpenTheDashboard() {
        PreferenceActivity preferences = Host.launch(new Intent(app, PreferenceActivity.class));
        Host.pass(500);
        // In the sign-up version the extra section is hidden, and the age range starts at the full
        // 18 to 110.
        assertEquals(View.GONE, preferences.findViewById(R.id.ll_extra).getVisibility());
        assertEquals("Age: 18 - 110", text(preferences, R.id.tv_age_p));

        ((RangeBar) preferences.findViewById(R.id.bar_age)).setRangePinsByValue(25, 35);
        ((RangeBar) preferences.findViewById(R.id.bar_height)).setRangePinsByValue(160, 190);
        assertEquals("Age: 25 - 35", text(preferences, R.id.tv_age_p));
        // 160 / 2.54 = 62.99 inches, cut to 62, which is 5' 2". 190 / 2.54 = 74.8 inches, cut to
        // 74, which is 6' 2". The same truncation applies as in UtilsTest.
        assertEquals("Height: 5' 2\" - 6' 2\"", text(preferences, R.id.tv_height_p));
        Host.tap(preferences.findViewById(R.id.tv_gender_p));
        Host.pick(R.id.list_location, "Female");
        Host.tap(preferences.findViewById(R.id.tv_ethnicity_p));
        // Checking index 8 selects "White", the value expected in the saved preferences.
        ListView ethnicities = ShadowDialog.getLatestDialog().findViewById(R.id.list_ethni);
        ((CheckBox) ethnicities.getAdapter().getView(8, null, ethnicities)).setChecked(true);
        Host.tap(preferences.findViewById(R.id.tv_location_p));
        Host.pick(R.id.list_location, "London");
        // Submitting stores the chosen ranges and values, sets the login flag and opens the
        // dashboard. London again brings Europe/London as the preferred timezone.
        Host.tap(preferences.findViewById(R.id.tv_submit_p));
        Activity next = Host.follow(5000);

        assertEquals(DashboardActivity.class, next.getClass());
        PreferenceHelper prefs = Host.prefs();
        assertTrue(prefs.getBoolean("login", false));
        assertEquals("25", prefs.getString("user_pref_age_min", ""));
        assertEquals("190", prefs.getString("user_pref_height_max", ""));
        assertEquals("2", prefs.getString("user_pref_gender", ""));
        assertEquals("White", prefs.getString("user_pref_ethnicity", ""));
        assertEquals("London", prefs.getString("user_pref_city", ""));
        assertEquals("Europe/London", prefs.getString("user_pref_timezone", ""));
    }

    @Test
    public void logoutSignsOutAndStartsAgainAtTheSplash() throws Exception {
        // The in-app version shows the extra section, which holds the version line and the logout
        // button.
        PreferenceActivity preferences = Host.launch(new Intent(app, PreferenceActivity.class).putExtra("from_app", true));
        assertEquals(View.VISIBLE, preferences.findViewById(R.id.ll_extra).getVisibility());
        assertTrue(text(preferences, R.id.tv_version).startsWith("Version "));
        Host.tap(preferences.findViewById(R.id.tv_logout_p));
        Activity next = Host.follow(5000);

        // Logging out returns to the splash screen, clears the cached user id and empties the
        // device id on the backend.
        assertEquals(SplashActivity.class, next.getClass());
        assertEquals("", Host.prefs().getString("user_id", ""));
        assertEquals("", Seed.post("scheduled_sessions_android", "user_id", userId).getString("device_id"));
    }

    @Test
    public void settingsShowTheUserAndLeadToPreferencesHelpAndFeedback() {
        SettingsActivity settings = Host.launch(new Intent(app, SettingsActivity.class));
        // Settings shows the display name "cy", not the full name.
        assertEquals("cy", text(settings, R.id.tv_name_s));
        Host.tap(settings.findViewById(R.id.ll_pref));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), opened.getComponent().getClassName());
        // Preferences opened from settings are always in the in-app version.
        assertTrue(opened.getBooleanExtra("from_app", false));
        Host.tap(settings.findViewById(R.id.ll_feedback));
        Activity help = Host.follow(100);
        // The feedback entry opens a help screen whose first text starts with "Need help?".
        assertTrue(Host.texts(help.getWindow().getDecorView()).get(0).startsWith("Need help?"));
        MenuItem close = new RoboMenuItem(R.id.action_dash);
        settings.onOptionsItemSelected(close);
        assertTrue(settings.isFinishing());

        FeedbackActivity feedback = Host.launch(new Intent(app, FeedbackActivity.class));
        ((EditText) feedback.findViewById(R.id.et_subject)).setText("Hello");
        ((EditText) feedback.findViewById(R.id.et_comment)).setText("Nice app");
        Host.tap(feedback.findViewById(R.id.fab_send_f));
        // The started intent carries the mail intent as its EXTRA_INTENT extra. That inner intent
        // is a SENDTO with the typed subject and text and a non-null data address, and sending
        // closes the feedback screen.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
        assertNotNull(mail.getData());
    }
}
