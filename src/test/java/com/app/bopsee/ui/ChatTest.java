/*
 * Runs the chat screens end to end against the backend reached through Seed and a Firebase
 * Realtime Database reference. setUp creates two users in a zone whose 18:00 session is still
 * ahead, joins both to it, fetches the slot id and records the completed call from each side.
 * Tests open screens through Host, let time pass with pass or idle, and check the database with
 * the blocking read helper. The nodes involved are all_chat_users for messages, all_chat_notify
 * for per-chat unread counts, and all_chat_badge_count for totals.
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
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bopsee.Host;
import com.app.bopsee.R;
import com.app.bopsee.Seed;
import com.app.bopsee.chat.Message;
import com.app.bopsee.ui.activities.ChatActivity;
import com.app.bopsee.ui.activities.DashboardActivity;
import com.app.bopsee.ui.activities.MatchesActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseReference database = FirebaseDatabase.getInstance().getReference();
    private String me;
    private String bo;
    private String chatId;

    /** Ann (this device) and Bo are a match: both completed their video date. */
    @Before
    public void setUp() throws Exception {
        // Seed.zoneAt picks a zone whose local clock is near 17:30, so today's 18:00 session has
        // not started yet.
        String zone = Seed.zoneAt(17, 30);
        String session = Seed.today(zone) + " 18:00:00";
        me = Seed.me("Ann", "2", zone);
        bo = Seed.user("Bo", "1", zone);
        Seed.join(me, zone, session);
        Seed.join(bo, zone, session);
        // setCompletedCall needs the slot row's id, not the datetime string, so it is looked up
        // through getUserSloat first.
        String slot = Seed.post("getUserSloat", "user_id", me, "csession_date_time", session, "user_settings_timezone", zone)
                .getJSONArray("user_data").getJSONObject(0).getString("id");
        Seed.post("setCompletedCall", "user_id", me, "friend_id", bo, "session_id", slot);
        Seed.post("setCompletedCall", "user_id", bo, "friend_id", me, "session_id", slot);
        // The key puts the local user's id first. Every all_chat_users and all_chat_notify lookup
        // below uses exactly this key.
        chatId = "chat_" + me + "-" + bo;
    }

    /**
     * Reads a node once and waits up to 1000 ms for the answer. A missing node comes back as
     * "none", so it can be told apart from an answer that never arrived, which returns null
     * because onCancelled does nothing.
     */
    private Object read(DatabaseReference ref) {
        AtomicReference<Object> value = new AtomicReference<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue() == null ? "none" : snapshot.getValue());
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        Host.waitFor(() -> value.get() != null, 1000);
        return value.get();
    }

    /**
     * Opens the chat with the other user's id and name and an empty picture, then lets 300 ms pass
     * so the screen can load its messages.
     */
    private ChatActivity chat() {
        ChatActivity chat = Host.launch(new Intent(app, ChatActivity.class).putExtra("user_id", bo)
                .putExtra("user_name", "Bo").putExtra("user_pic", ""));
        Host.pass(300);
        return chat;
    }

    private static View row(Activity chat, int position) {
        return ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void matchesShowTheirUnreadBadgesAndOpenTheChat() {
        // The unread count is written before the matches screen opens, so the count of 3 is
        // already there when the list loads.
        database.child("all_chat_notify").child("user_" + me).updateChildren(Collections.singletonMap(chatId, 3));
        MatchesActivity matches = Host.launch(new Intent(app, MatchesActivity.class));
        Host.pass(500);

        RecyclerView list = matches.findViewById(R.id.rv_matches);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bo", ((TextView) row.findViewById(R.id.tv_user_m)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_badge)).getText().toString());
        Host.tap(row);
        // Tapping only starts the intent; the test checks its target and extras rather than
        // opening the chat.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bo, chat.getStringExtra("user_id"));
        assertEquals("Bo", chat.getStringExtra("user_name"));
    }

    @Test
    public void textIsSentToTheOtherUserAndTheirRepliesShow() {
        ChatActivity chat = chat();
        assertEquals("Bo", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // onChat is true while the chat is in the foreground, and the last test depends on this
        // flag. Leaving the chat sets it back to false.
        assertTrue(Host.prefs().getBoolean("onChat", false));

        ((EditText) chat.findViewById(R.id.et_msg_c)).setText("  Hello Bo ");
        Host.tap(chat.findViewById(R.id.tv_send));
        Host.pass(300);
        // The sent text is trimmed, so "  Hello Bo " becomes "Hello Bo", and the input field is
        // cleared after sending.
        assertEquals("Hello Bo", ((TextView) row(chat, 0).findViewById(R.id.tv_message)).getText().toString());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg_c)).getText().toString());
        // One message raises both the recipient's total badge and this chat's unread counter to 1;
        // Firebase returns the numbers as Long.
        assertEquals(1L, read(database.child("all_chat_badge_count").child("user_" + bo)));
        assertEquals(1L, read(database.child("all_chat_notify").child("user_" + bo).child(chatId)));

        // Bo answers from his device.
        database.child("all_chat_notify").child("user_" + me).updateChildren(Collections.singletonMap(chatId, 1));
        // Pushing a new key and writing Message.toMap under it is how a message from the other
        // device arrives.
        String key = database.child("all_chat_users").child(chatId).push().getKey();
        database.child("all_chat_users").child(chatId).child(key)
                .updateChildren(new Message("Bo", "Hi Ann", System.currentTimeMillis() / 1000, false, bo).toMap());
        Host.pass(300);
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // View type 1 marks a message from the other user.
        assertEquals(1, list.getAdapter().getItemViewType(1));
        assertEquals("Hi Ann", ((TextView) row(chat, 1).findViewById(R.id.tv_message)).getText().toString());
        // Read while the chat is open.
        assertEquals(0L, read(database.child("all_chat_notify").child("user_" + me).child(chatId)));

        // Back from another screen: each message shows once.
        Host.returnTo(chat);
        // After returning to the screen there are still two items, so coming back does not add the
        // same messages again.
        Host.pass(300);
        assertEquals(2, list.getAdapter().getItemCount());
        Host.leave(chat);
        assertFalse(Host.prefs().getBoolean("onChat", true));
    }

    @Test
    public void anEmptyMessageShakesTheSendButtonAndWritesNothing() {
        // The input is whitespace only, so after trimming there is nothing to send.
        ChatActivity chat = chat();
        ((EditText) chat.findViewById(R.id.et_msg_c)).setText("   ");
        chat.findViewById(R.id.tv_send).performClick();
        // A non-null animation on the send button is the shake; no message is sent.
        assertNotNull(chat.findViewById(R.id.tv_send).getAnimation());
        // Ten seconds are allowed for any write, and both the messages node and the recipient's
        // unread node still read "none".
        Host.idle(10);
        assertEquals("none", read(database.child("all_chat_users").child(chatId)));
        assertEquals("none", read(database.child("all_chat_notify").child("user_" + bo)));
    }

    @Test
    public void aPhotoIsCroppedUploadedAndSentAsAnImage() throws Exception {
        ChatActivity chat = chat();
        Host.tap(chat.findViewById(R.id.btn_gallary));
        // A 120 × 90 blue picture goes through the pick-and-crop flow, and the test waits up to
        // 3000 ms for one row.
        Host.pickAndCropPhoto(chat, 120, 90, Color.BLUE);
        assertTrue(Host.waitFor(() -> ((RecyclerView) chat.findViewById(R.id.chat_recycler_view)).getAdapter().getItemCount() == 1, 3000));

        Host.pass(300);
        View row = row(chat, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_message).getVisibility());
        // The stored value maps a push key to a message map. The single entry's "message" field is
        // a file: URL under ChatImages/ and the local user's id, and the file it names is not
        // empty.
        Object stored = read(database.child("all_chat_users").child(chatId));
        String url = ((java.util.Map<?, ?>) ((java.util.Map<?, ?>) stored).values().iterator().next()).get("message").toString();
        assertTrue(url.startsWith("file:") && url.contains("ChatImages/" + me));
        assertTrue(new File(Uri.parse(url).getPath()).length() > 0);
    }

    @Test
    public void bosPushedMessageShowsOnTheDashboardButNotWhileTheirChatIsOpen() {
        // The dashboard must be in the foreground for the pushed message to show as a dialog.
        Host.launch(new Intent(app, DashboardActivity.class));
        Host.pass(300);
        // Bo's phone asks the backend to push his message to Ann, as his chat screen does.
        Seed.post("notification", "user_id", me, "user_name", "Bo", "body", "Hi Ann");
        Host.idle(10);
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Hi Ann"));
        ShadowDialog.getLatestDialog().dismiss();

        // With the chat open, onChat is true and the next push shows no new dialog. The latest
        // dialog is still the one dismissed above, so isShowing is false.
        chat();
        Seed.post("notification", "user_id", me, "user_name", "Bo", "body", "Are you there?");
        Host.idle(10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
