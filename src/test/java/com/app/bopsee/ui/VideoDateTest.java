/*
 * Robolectric tests cover the video-date path: the waiting-room countdown, the call screen,
 * reporting, and the server records left afterwards. confirmedSession seeds a zone, an 18:00
 * session in it and two joined users. waitingRoom and date then launch screens with that session
 * string as extras, and started scans the queue of started intents. Some tests sleep in real time,
 * sized with Utils.getTimeDifference, so wall-clock moments the screens compare against are
 * actually reached. Seed posts then read back slots, matches and sessions to check what the
 * screens sent.
 */
package com.app.bopsee.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bopsee.Host;
import com.app.bopsee.R;
import com.app.bopsee.Seed;
import com.app.bopsee.ui.activities.MatchesActivity;
import com.app.bopsee.ui.activities.VideoActivity;
import com.app.bopsee.ui.activities.WaitingRoomActivity;
import com.app.bopsee.utils.Utils;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These fields are filled by confirmedSession and must be set before waitingRoom, date, slotId
     * or boJoins is called.
     */
    private String zone;
    private String session;
    private String me;
    private String bo;

    /** Ann (this device) and Bo join the zone's 18:00 session. */
    private void confirmedSession(int hour, int minute) {
        // The hour and minute passed to zoneAt set how far away the 18:00 session is. The tests
        // use 17:59, 17:45 and 17:30.
        zone = Seed.zoneAt(hour, minute);
        // This one string serves as the session key for the Seed posts and as the time extras for
        // both screens.
        session = Seed.today(zone) + " 18:00:00";
        me = Seed.me("Ann", "2", zone);
        // bo is the user id of the other participant; it is compared against extras and used as
        // user_id in later posts.
        bo = Seed.user("Bo", "1", zone);
        Seed.join(me, zone, session);
        Seed.join(bo, zone, session);
    }

    private WaitingRoomActivity waitingRoom() {
        WaitingRoomActivity room = Host.launch(new Intent(app, WaitingRoomActivity.class)
                .putExtra("time", session).putExtra("time_utc", session));
        // The 500 ms pass gives the slots request time to reach the screen before anything is
        // inspected.
        Host.pass(500);
        return room;
    }

    /**
     * Intents are drained until one names the given class, so intents skipped on the way are
     * consumed. The result is false once the queue is empty.
     */
    private boolean started(Class<?> screen) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theWaitingRoomCountsDownOpensTheDateAndThenLeadsToTheMatches() throws Exception {
        // A start at second 54 or later sleeps to the next minute. For example, second 55 sleeps 6
        // s, landing at second 1, so the 17:59 setup never crosses a minute boundary.
        long second = System.currentTimeMillis() / 1000 % 60;
        if (second >= 54) {
            Thread.sleep((61 - second) * 1000); // enough time to set the waiting room up
        }
        confirmedSession(17, 59); // the first date starts within a minute
        WaitingRoomActivity room = waitingRoom();
        // One confirmed session with one partner gives one date out of one.
        assertEquals("1 of 1 Dates Await", ((TextView) room.findViewById(R.id.tv_dates)).getText().toString());
        assertTrue(((TextView) room.findViewById(R.id.tv_timer_w)).getText().toString().startsWith(" Your session will start in 00:"));
        // Bo has no photo: the placeholder of the gender Ann prefers.
        ImageView bosPhoto = room.findViewById(R.id.img1);
        // With no photo, the slot shows the male placeholder; the wait allows up to 3 s for it to
        // load.
        assertTrue(Host.waitFor(() -> bosPhoto.getDrawable() != null
                && shadowOf(bosPhoto.getDrawable()).getCreatedFromResId() == R.drawable.male, 3000));

        // Some seconds before the date, back in the waiting room; then the countdown runs out.
        Thread.sleep(Math.max(0, Utils.getTimeDifference(session, zone) - 7000));
        Host.returnTo(room);
        Host.pass(300);
        // A 60 s idle of scheduled time is enough for the remaining countdown to reach zero and
        // start the date.
        Host.idle(60_000);
        assertEquals("Your session is starting...", ((TextView) room.findViewById(R.id.tv_timer_w)).getText().toString());
        Intent date = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), date.getComponent().getClassName());
        assertEquals("Bo", date.getStringExtra("opp_name"));
        assertEquals(bo, date.getStringExtra("opp_id"));
        assertTrue(date.getBooleanExtra("change_text", false));
        JSONObject slot = Seed.post("getUserSloat", "user_id", me, "csession_date_time", session,
                "user_settings_timezone", zone).getJSONArray("user_data").getJSONObject(0);
        // The room name must equal the id of the first slot the server lists for this user and
        // session.
        assertEquals(slot.getString("id"), date.getStringExtra("room_name"));

        // Back from the date once its time has passed: no date is left to wait for.
        Thread.sleep(Math.max(0, Utils.getTimeDifference(session, zone)) + 1000);
        Host.returnTo(room);
        Host.pass(500);
        assertTrue(started(MatchesActivity.class));
    }

    @Test
    public void afterThreeReportsTheWaitingRoomLeadsToTheMatches() {
        confirmedSession(17, 30);
        for (int i = 0; i < 3; i++) {
            // Three video reports are posted with bo as user_id and me as abuse_id. After that,
            // opening the waiting room must send the user to the matches and finish the room.
            Seed.post("abuse_user", "user_id", bo, "abuse_id", me, "abuse_type", "video", "abuse_desc", "rude");
        }
        WaitingRoomActivity room = waitingRoom();
        assertTrue(started(MatchesActivity.class));
        assertTrue(room.isFinishing());
    }

    @Test
    public void anAnswerAfterLeavingTheWaitingRoomStartsNoCountdown() throws Exception {
        confirmedSession(17, 45);
        // The activity is built by hand up to postCreate, without resume, so the test can drive
        // its lifecycle one step at a time.
        WaitingRoomActivity room = Robolectric.buildActivity(WaitingRoomActivity.class, new Intent(app, WaitingRoomActivity.class)
                .putExtra("time", session).putExtra("time_utc", session)).create().start().postCreate(null).get();
        // The user leaves before the slots' answer has reached the screen.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Resume is followed at once by pause and stop, before the slots answer can arrive.
        instrumentation.callActivityOnResume(room);
        instrumentation.callActivityOnPause(room);
        instrumentation.callActivityOnStop(room);
        Host.pass(1000);
        Host.idle(60_000);
        // After a minute of idle time, the empty timer text and the empty start queue show the
        // late answer started no countdown.
        assertEquals("", ((TextView) room.findViewById(R.id.tv_timer_w)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private VideoActivity date(String slotId) {
        // These extras mirror those the waiting room sends, with the slot id as room_name and an
        // empty opponent image.
        return Host.launch(new Intent(app, VideoActivity.class).putExtra("utc_time", session)
                .putExtra("session_id", session).putExtra("change_text", true).putExtra("room_name", slotId)
                .putExtra("opp_name", "Bo").putExtra("opp_image", "").putExtra("opp_id", bo));
    }

    private String slotId() throws Exception {
        return Seed.post("getUserSloat", "user_id", me, "csession_date_time", session, "user_settings_timezone", zone)
                .getJSONArray("user_data").getJSONObject(0).getString("id");
    }

    /** Bo's device joins the date's room. */
    private Room boJoins(String slotId) throws Exception {
        // A token is fetched for bo and this room, and a front-camera track is published. The
        // listener ignores every event because the test only needs the Room to disconnect later.
        String token = Seed.post("videotoken", "identity", bo, "roomid", slotId).getJSONObject("data").getString("token");
        ConnectOptions options = new ConnectOptions.Builder(token).roomName(slotId)
                .videoTracks(Collections.singletonList(LocalVideoTrack.create(app, true,
                        new CameraCapturer(app, CameraCapturer.CameraSource.FRONT_CAMERA)))).build();
        return Video.connect(app, options, new Room.Listener() {
            public void onConnected(Room room) { }
            public void onConnectFailure(Room room, TwilioException e) { }
            public void onDisconnected(Room room, TwilioException e) { }
            public void onParticipantConnected(Room room, RemoteParticipant participant) { }
            public void onParticipantDisconnected(Room room, RemoteParticipant participant) { }
        });
    }

    private static int shown(View videoView) {
        // A missing background reads as transparent; any other background must be a ColorDrawable
        // for the cast to hold.
        return videoView.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) videoView.getBackground()).getColor();
    }

    @Test
    public void aDateRunsFromItsTokenToTheCompletedCall() throws Exception {
        confirmedSession(17, 45);
        // The likes lists share Chess and Hiking once case is ignored. That gives the two items
        // the likes list must show.
        Seed.post("updateVideoCallforlike", "user_id", me, "user_facebook_likes", "Jazz##Hiking##Chess");
        Seed.post("updateVideoCallforlike", "user_id", bo, "user_facebook_likes", "chess##Golf##hiking");
        String slotId = slotId();
        VideoActivity video = date(slotId);
        Host.pass(500);

        assertEquals("Bo", ((TextView) video.findViewById(R.id.tv_joiner_name)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.status).getVisibility());
        // Before the other user joins, the status view is shown and the thumbnail has a dark grey
        // background.
        assertEquals(Color.DKGRAY, shown(video.findViewById(R.id.thumbnail_video_view)));
        assertEquals(2, ((RecyclerView) video.findViewById(R.id.rv_get_likes)).getAdapter().getItemCount());

        Room bosRoom = boJoins(slotId);
        Host.idle(10);
        // Once the other user's room connects, the status view hides and the primary view turns
        // dark grey.
        assertEquals(View.GONE, video.findViewById(R.id.status).getVisibility());
        assertEquals(Color.DKGRAY, shown(video.findViewById(R.id.primary_video_view)));

        FloatingActionButton mute = video.findViewById(R.id.mute_action_fab);
        Host.tap(mute);
        // Muting tints the button with error_color.
        assertEquals(ContextCompat.getColor(app, R.color.error_color), mute.getBackgroundTintList().getDefaultColor());

        // After 270 s (4 min 30 s) of idle time, the call timer must read four-something minutes.
        Host.idle(270_000);
        assertTrue(((TextView) video.findViewById(R.id.tv_timer)).getText().toString().startsWith("04:"));
        // Together with the earlier 270 s, this makes 560 s, so the call screen must have finished
        // and started the matches.
        Host.idle(290_000); // 9 minutes 20 seconds in all: the date has ended before the next slot starts
        assertTrue(video.isFinishing());
        assertTrue(started(MatchesActivity.class));
        Host.pass(500);

        // Bo's side reports the call completed too: they are a match.
        bosRoom.disconnect();
        // A completed call posted from the other side as well makes the two users a match, and the
        // session is then reported as expired.
        Seed.post("setCompletedCall", "user_id", bo, "friend_id", me, "session_id", slotId);
        JSONArray matches = Seed.post("getMatches", "user_id", me).getJSONArray("users");
        assertEquals(1, matches.length());
        assertEquals(bo, matches.getJSONObject(0).getString("user_id"));
        assertEquals("expired", Seed.post("scheduled_sessions_android", "user_id", me, "user_settings_timezone", zone)
                .getJSONArray("scheduled_sessions").getJSONObject(0).getString("status"));
    }

    @Test
    public void reportingTheOtherPersonEndsTheDate() throws Exception {
        confirmedSession(17, 45);
        VideoActivity video = date(slotId());
        Host.pass(500);
        Host.tap(video.findViewById(R.id.btn_abuse));
        // The report button must finish the call screen within 3 s.
        assertTrue(Host.waitFor(video::isFinishing, 3000));

        assertEquals("Bo has been reported", ShadowToast.getTextOfLatestToast());
        // The other user's slot must show one abuse report, and no match may exist after the
        // report.
        assertEquals("1", Seed.post("getUserSloat", "user_id", bo, "csession_date_time", session,
                "user_settings_timezone", zone).getString("abuse_count"));
        Host.pass(300);
        assertEquals(0, Seed.post("getMatches", "user_id", me).getJSONArray("users").length());
    }
}
