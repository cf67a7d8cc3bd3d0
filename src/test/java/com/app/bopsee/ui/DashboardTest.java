/*
 * Tests the dashboard's session list, unread badge, menu links, swipe-to-delete, device sign-in
 * and abuse limit against the backend set up through Seed. setUp picks a zone whose local time is
 * near 17:45 and creates the local user and one other user there. Tests then join sessions at
 * 18:00, 19:00 and 20:00 in different combinations. dashboard() opens the screen and waits for its
 * data, and row and status read the session list.
 */
package com.app.bopsee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.bopsee.Host;
import com.app.bopsee.R;
import com.app.bopsee.Seed;
import com.app.bopsee.ui.activities.ChooseSessionActivity;
import com.app.bopsee.ui.activities.DashboardActivity;
import com.app.bopsee.ui.activities.MatchesActivity;
import com.app.bopsee.ui.activities.SettingsActivity;
import com.app.bopsee.ui.activities.SplashActivity;
import com.app.bopsee.ui.activities.WaitingRoomActivity;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Application app;
    private String zone;
    private String today;
    private String me;
    private String bo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The 18:00 session of this zone starts in about 15 minutes.
        zone = Seed.zoneAt(17, 45);
        today = Seed.today(zone);
        me = Seed.me("Ann", "2", zone);
        bo = Seed.user("Bo", "1", zone);
    }

    /**
     * The 500 ms pass gives the sessions request time to finish before rows are read.
     */
    private DashboardActivity dashboard() {
        DashboardActivity dashboard = Host.launch(new Intent(app, DashboardActivity.class));
        Host.pass(500);
        return dashboard;
    }

    private static View row(Activity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.rv_get_sessions)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String status(Activity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tv_session_status)).getText().toString();
    }

    /**
     * Sends a synthetic drag from 10 px inside the right edge: ten moves 10 ms apart, then the
     * touch is released at 110 ms. On a 1080 px row the touch starts at x = 1070 and each move
     * subtracts 75.6 px, ending near x = 314. Idling 1000 ms lets the swipe animation and any
     * dialog or toast settle.
     */
    private static void swipeLeft(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        // Seven tenths of the way: past the swipe threshold, short of the edge.
        float x = row.getWidth() - 10;
        for (int step = 1; step <= 10; step++) {
            x -= row.getWidth() * 0.07f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(1000);
    }

    @Test
    public void sessionsAreListedWithTheirLabelsAndLeadOn() {
        // The local user joins 18:00, 19:00 and 20:00, and the other user joins 18:00 and 20:00.
        // The 18:00 session is shared and about 15 minutes away, so it reads "Join Here". 19:00
        // has only one participant and reads "Pending". 20:00 is shared and reads "Confirmed".
        Seed.join(me, zone, today + " 18:00:00", today + " 19:00:00", today + " 20:00:00");
        Seed.join(bo, zone, today + " 18:00:00", today + " 20:00:00");
        // Two chats have unread messages before the dashboard opens.
        Map<String, Object> unread = new HashMap<>();
        // The badge sums the unread counts across chats: 2 + 3 = 5.
        unread.put("chat_1-2", 2);
        unread.put("chat_2-3", 3);
        FirebaseDatabase.getInstance().getReference().child("all_chat_notify").child("user_" + me).updateChildren(unread);
        DashboardActivity dashboard = dashboard();

        assertEquals("Join Here", status(dashboard, 0));
        assertEquals("Pending", status(dashboard, 1));
        assertEquals("Confirmed", status(dashboard, 2));
        TextView badge = dashboard.findViewById(R.id.cart_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());

        // A pending row opens an information dialog, while the "Join Here" row opens the Wi-Fi
        // notice. Its OK button starts the waiting room with the session's datetime string as the
        // "time" extra.
        Host.tap(row(dashboard, 1));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Looking for Love"));
        Host.tap(row(dashboard, 0));
        Dialog join = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(join.getWindow().getDecorView()).contains("For best results, connect to WIFI."));
        Host.click(join.getWindow().getDecorView(), "OK");
        Intent waitingRoom = shadowOf(app).getNextStartedActivity();
        assertEquals(WaitingRoomActivity.class.getName(), waitingRoom.getComponent().getClassName());
        assertEquals(today + " 18:00:00", waitingRoom.getStringExtra("time"));

        // The badge's parent view is the clickable entry that opens the matches list.
        Host.tap((View) badge.getParent());
        assertEquals(MatchesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The test taps every ImageButton in the toolbar and expects this to open settings.
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                Host.tap(toolbar.getChildAt(i));
            }
        }
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingDeletesAPendingSessionAndRefusesConfirmedOnes() throws Exception {
        Seed.join(me, zone, today + " 18:00:00", today + " 19:00:00", today + " 20:00:00");
        Seed.join(bo, zone, today + " 18:00:00", today + " 20:00:00");
        DashboardActivity dashboard = dashboard();

        // Row 0 is the shared session about to start, so the swipe is refused.
        swipeLeft(row(dashboard, 0));
        assertEquals("You can't delete this session", ShadowToast.getTextOfLatestToast());
        // The row is back: drawn again, its front panel covers it.
        RecyclerView list = dashboard.findViewById(R.id.rv_get_sessions);
        // The list is drawn to an off-screen bitmap the size of the list.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0f, row(dashboard, 0).findViewById(R.id.view_foreground).getTranslationX(), 0f);
        // A confirmed row gives a different refusal toast, "Wrong".
        swipeLeft(row(dashboard, 2));
        assertEquals("Wrong", ShadowToast.getTextOfLatestToast());
        // The pending 19:00 row opens a confirmation dialog, which stays open during the next
        // steps.
        swipeLeft(row(dashboard, 1));
        // While the dialog is open, the 18:00 session goes and the list is refreshed.
        Seed.post("deleteSession", "user_id", me, "session_id", today + " 18:00:00", "user_settings_timezone", zone);
        Host.idle(20_000);
        Host.pass(500);
        Host.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        assertTrue(Host.waitFor(() -> ((RecyclerView) dashboard.findViewById(R.id.rv_get_sessions)).getAdapter().getItemCount() == 1, 3000));

        JSONArray left = Seed.post("scheduled_sessions_android", "user_id", me, "user_settings_timezone", zone)
                .getJSONArray("scheduled_sessions");
        assertEquals(1, left.length());
        assertEquals(today + " 20:00:00", left.getJSONObject(0).getString("datetime"));
        assertEquals("Confirmed", status(dashboard, 0));
    }

    @Test
    public void theDeviceIsRegisteredAndAnotherDeviceSignsThisOneOut() throws Exception {
        // Clearing the device id and logging out on the backend means opening the dashboard has to
        // register this device again.
        Seed.post("update_device_id", "user_id", me, "device_id", "");
        Seed.post("user_logout", "user_id", me);
        dashboard();
        assertEquals(Host.deviceId(), Seed.post("scheduled_sessions_android", "user_id", me).getString("device_id"));

        // Once a different device id is stored on the backend, opening the dashboard shows the
        // res_opps toast. Within 2000 ms it moves to the splash screen with the cached user id
        // cleared.
        Seed.post("update_device_id", "user_id", me, "device_id", "another-device");
        dashboard();
        assertEquals(app.getString(R.string.res_opps), ShadowToast.getTextOfLatestToast());
        Activity next = Host.follow(2000);
        assertEquals(SplashActivity.class, next.getClass());
        assertEquals("", Host.prefs().getString("user_id", ""));
    }

    @Test
    public void chosenSessionsAreSubmittedAndShowOnTheDashboard() {
        DashboardActivity dashboard = dashboard();
        // The add button opens the session chooser, which lists 5 slots for this zone.
        Host.tap(dashboard.findViewById(R.id.img_add));
        ChooseSessionActivity choose = Host.follow(500);
        Host.pass(500);
        RecyclerView slots = choose.findViewById(R.id.rv_get_avail);
        assertEquals(5, slots.getAdapter().getItemCount());

        // Submitting with nothing selected is refused with a toast.
        Host.tap(choose.findViewById(R.id.tv_submit));
        assertEquals("You need to select any Session to Continue.", ShadowToast.getTextOfLatestToast());
        // Picked and put back: still none picked.
        Host.tap(slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tgl_select));
        Host.tap(slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tgl_select));
        // Selecting and then clearing the same slot counts as no selection, so a second identical
        // toast appears.
        Host.tap(choose.findViewById(R.id.tv_submit));
        assertEquals(2, ShadowToast.shownToastCount());
        // Selecting slot 0 and confirming with "Yes" submits it and closes the chooser within 3000
        // ms.
        Host.tap(slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tgl_select));
        Host.tap(choose.findViewById(R.id.tv_submit));
        Host.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        assertTrue(Host.waitFor(choose::isFinishing, 3000));

        // Back on the dashboard, the single new session is pending and shows as today's 06:00 PM
        // slot.
        Host.returnTo(dashboard);
        Host.pass(500);
        assertEquals(1, ((RecyclerView) dashboard.findViewById(R.id.rv_get_sessions)).getAdapter().getItemCount());
        assertEquals("Pending", status(dashboard, 0));
        assertTrue(((TextView) row(dashboard, 0).findViewById(R.id.tv_session_name)).getText().toString().endsWith("06:00 PM"));
    }

    @Test
    public void afterThreeReportsTheAddButtonShowsTheAbuseLimit() {
        // The other user reports the local user three times, which is what triggers the limit.
        for (int i = 0; i < 3; i++) {
            Seed.post("abuse_user", "user_id", bo, "abuse_id", me, "abuse_type", "1", "abuse_desc", "rude");
        }
        DashboardActivity dashboard = dashboard();
        Host.tap(dashboard.findViewById(R.id.img_add));

        // Counting down the 7 days from the third report.
        String[] left = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_abuse_days)).getText().toString().split(" ");
        // The dialog text is split on spaces, and tokens 0, 2, 4 and 6 are the days, hours,
        // minutes and seconds left. For example, 6, 23, 59 and 30 give ((6 × 24 + 23) × 60 + 59) ×
        // 60 + 30 = 604,770 s, which is within 60 s of seven days (604,800 s).
        long seconds = ((Long.parseLong(left[0]) * 24 + Long.parseLong(left[2])) * 60 + Long.parseLong(left[4])) * 60 + Long.parseLong(left[6]);
        assertTrue(seconds > 7 * 86400 - 60 && seconds <= 7 * 86400);
        // While the limit applies, the add button starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
