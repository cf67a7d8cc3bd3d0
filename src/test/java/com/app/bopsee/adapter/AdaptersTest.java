/*
 * Binds four list adapters to a real RecyclerView in a Robolectric activity and checks each row's
 * text, colour and visibility, along with the callbacks each adapter exposes. setUp stores a New
 * York timezone and user id "7" in the "BopseeConfigs" preferences. Session and availability
 * timestamps are built relative to now in that zone, and chat messages whose sender id is "7"
 * count as the user's own. show attaches and lays out a list so that view holders exist, and
 * layOut must run again after the data changes before rows are read.
 */
package com.app.bopsee.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.bopsee.R;
import com.app.bopsee.chat.MainAdapter;
import com.app.bopsee.chat.Message;
import com.app.bopsee.network.response.GetAvail;
import com.app.bopsee.network.response.GetSessions;
import com.app.bopsee.network.response.Matches;
import com.app.bopsee.utils.PreferenceHelper;
import com.google.gson.Gson;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // The preferences are written before any adapter is built because the timestamps and
        // sender ids below assume exactly these two values.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreferenceHelper prefs = new PreferenceHelper(activity, "BopseeConfigs");
        prefs.beginEdit();
        prefs.saveString("user_timezone", "America/New_York");
        prefs.saveString("user_id", "7");
        prefs.commitEdits();
    }

    /**
     * Without the explicit measure and layout in layOut, no view holders would be created,
     * findViewHolderForAdapterPosition would return null, and row() would throw.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layOut(list);
        return list;
    }

    /**
     * An exact 1080 × 5000 px size is tall enough for every row in these short lists to be laid
     * out at once, so every position has a holder.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns a "yyyy-MM-dd HH:mm:ss" wall-clock time offsetMillis away from now, in the zone
     * stored as user_timezone. A negative offset gives a past time.
     */
    private static String inNewYork(long offsetMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        return format.format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    @Test
    public void sessionRowsShowTheirStatusLabelColourAndAction() {
        // There are six sessions: pending in 3 h, confirmed in 3 h, confirmed in 10 min, confirmed
        // 1 min ago, expired a day ago, and cancelled on a fixed date. Each one lands on a
        // different branch of the status logic.
        String json = "{\"status\":1,\"scheduled_sessions\":["
                + "{\"datetime\":\"" + inNewYork(3 * 3600_000L) + "\",\"status\":\"pending\"},"
                + "{\"datetime\":\"" + inNewYork(3 * 3600_000L) + "\",\"status\":\"confirmed\"},"
                + "{\"datetime\":\"" + inNewYork(10 * 60_000L) + "\",\"status\":\"confirmed\"},"
                + "{\"datetime\":\"" + inNewYork(-60_000L) + "\",\"status\":\"confirmed\"},"
                + "{\"datetime\":\"" + inNewYork(-86_400_000L) + "\",\"status\":\"expired\"},"
                + "{\"datetime\":\"2026-12-16 18:30:00\",\"status\":\"cancelled\"}]}";
        List<GetSessions.ScheduledSessionsEntity> sessions = new Gson().fromJson(json, GetSessions.class).getScheduledSessions();
        List<String> clicked = new ArrayList<>();
        GetSessionsAdapter adapter = new GetSessionsAdapter(activity, sessions);
        adapter.setOnItemClickListener((session, position, label) -> clicked.add(label));
        RecyclerView list = show(adapter);

        // Each pair is {status label, action label} for that row. A confirmed session 10 minutes
        // away reads "Join Here", one that started a minute ago reads "In Progress", and only the
        // expired one offers "Deleted" instead of "Cancel".
        String[][] expected = {{"Pending", "Cancel"}, {"Confirmed", "Cancel"}, {"Join Here", "Cancel"},
                {"In Progress", "Cancel"}, {"Completed", "Deleted"}, {"Cancelled", "Cancel"}};
        // Only the pending row is yellow and only the cancelled row is dark gray; confirmed,
        // in-progress and completed rows all share green.
        int[] colours = {R.color.yellow, R.color.google_green, R.color.google_green, R.color.google_green,
                R.color.google_green, R.color.dark_gray};
        for (int i = 0; i < expected.length; i++) {
            View row = row(list, i);
            assertEquals(expected[i][0], text(row, R.id.tv_session_status));
            assertEquals(expected[i][1], text(row, R.id.tv_delete));
            assertEquals(ContextCompat.getColor(activity, colours[i]),
                    ((TextView) row.findViewById(R.id.tv_session_status)).getCurrentTextColor());
        }
        // The fixed-date row shows its datetime in the same display form that UtilsTest checks.
        assertEquals("December 16, 06:30 PM", text(row(list, 5), R.id.tv_session_name));

        // A row click passes the row's status label as the third listener argument, so tapping row
        // 2 records "Join Here".
        row(list, 2).performClick();
        assertEquals(Arrays.asList("Join Here"), clicked);

        // The backing list and the adapter are both told about the removal. Afterwards the count
        // is 5 and position 0 shows the former second row, "Confirmed".
        sessions.remove(0);
        adapter.removeItem(0);
        // Laying out again rebinds the holders to their new positions before rows are read.
        layOut(list);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Confirmed", text(row(list, 0), R.id.tv_session_status));
    }

    @Test
    public void aPastAvailabilityIsRefusedAndAFutureOneToggles() {
        // Both slots are unjoined: one starts an hour ago and one starts in an hour.
        String json = "{\"status\":1,\"availability\":["
                + "{\"datetime\":\"" + inNewYork(-3600_000L) + "\",\"join\":\"0\"},"
                + "{\"datetime\":\"" + inNewYork(3600_000L) + "\",\"join\":\"0\"}]}";
        List<GetAvail.AvailabilityEntity> avails = new Gson().fromJson(json, GetAvail.class).getAvailability();
        List<String> updates = new ArrayList<>();
        GetAvailAdapter adapter = new GetAvailAdapter(activity, avails);
        // The listener records the flag joined with isUpdate, for example "1true", so one string
        // checks both arguments.
        adapter.setOnCheckedListener((dateTime, flag, isUpdate) -> updates.add(flag + isUpdate));
        RecyclerView list = show(adapter);

        ((ToggleButton) row(list, 0).findViewById(R.id.tgl_select)).performClick();
        // Tapping the past slot shows this toast and leaves its join value at "0".
        assertEquals("You can't Choose Past Session", ShadowToast.getTextOfLatestToast());
        assertEquals("0", avails.get(0).getJoin());

        ((ToggleButton) row(list, 1).findViewById(R.id.tgl_select)).performClick();
        assertEquals("1", avails.get(1).getJoin());
        // The refused tap still reaches the listener once with flag "0" and false. The accepted
        // tap then reports "1" and true, and its join value becomes "1".
        assertEquals(Arrays.asList("0false", "1true"), updates);
        // After a fresh layout the rows are bound from the data again: row 1 is checked with its
        // status view enabled, and row 0 stays unchecked.
        layOut(list);
        assertTrue(((ToggleButton) row(list, 1).findViewById(R.id.tgl_select)).isChecked());
        assertTrue(row(list, 1).findViewById(R.id.tv_avail_status).isEnabled());
        assertFalse(((ToggleButton) row(list, 0).findViewById(R.id.tgl_select)).isChecked());
    }

    @Test
    public void matchBadgesShowOnlyUnreadCounts() {
        // The JSON sets no labels, so the first match keeps whatever default the entity has.
        String json = "{\"success\":1,\"users\":[{\"user_id\":\"3\",\"user_name\":\"Bo\"},"
                + "{\"user_id\":\"4\",\"user_name\":\"Cy\"},{\"user_id\":\"5\",\"user_name\":\"Di\"}]}";
        List<Matches.UsersEntity> matches = new Gson().fromJson(json, Matches.class).getUsers();
        // The label carries the unread count. Only a count above zero shows the badge; an unset
        // label and "0" both leave it INVISIBLE, which keeps its space in the row.
        matches.get(1).setLabel("3");
        matches.get(2).setLabel("0");
        List<String> opened = new ArrayList<>();
        MatchesAdapter adapter = new MatchesAdapter(activity, matches);
        // The click listener receives the bound item, so tapping row 1 records that item's user
        // id, "4".
        adapter.setClickListener((item, position) -> opened.add(item.getUserId()));
        RecyclerView list = show(adapter);

        assertEquals("Bo", text(row(list, 0), R.id.tv_user_m));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.tv_badge).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_badge).getVisibility());
        assertEquals("3", text(row(list, 1), R.id.tv_badge));
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.tv_badge).getVisibility());
        row(list, 1).performClick();
        assertEquals(Arrays.asList("4"), opened);
    }

    @Test
    public void chatRowsTellMyMessagesFromTheOthersAndImagesFromText() {
        // As ChatActivity does when it is loaded.
        EmojiManager.install(new IosEmojiProvider());
        // Message timestamps are in seconds; the time check at the end multiplies by 1000 to get
        // milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // The first message's sender id "7" matches the stored user_id and gives view type 0 with
        // white text. The second, from "3", gives type 1 with black text. The third is flagged as
        // an image, so its file URI is shown as an image and not as text.
        ArrayList<Message> messages = new ArrayList<>(Arrays.asList(
                new Message("Me", "hello", now, false, "7"),
                new Message("Bo", "hi there", now, false, "3"),
                new Message("Bo", "file:///tmp/photo.jpg", now, true, "3")));
        MainAdapter adapter = new MainAdapter(activity, messages, "Bo", new ArrayList<>());
        RecyclerView list = show(adapter);

        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        TextView mine = row(list, 0).findViewById(R.id.tv_message);
        assertEquals("hello", mine.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.white), mine.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.black),
                ((TextView) row(list, 1).findViewById(R.id.tv_message)).getCurrentTextColor());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_message).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.iv_image).getVisibility());
        // The time text ends in the lower-cased hh:mma form, for example "06:30pm"; endsWith
        // allows any prefix before it.
        assertTrue(text(row(list, 1), R.id.tv_time).endsWith(new SimpleDateFormat("hh:mma", Locale.US)
                .format(new Date(now * 1000)).toLowerCase()));
    }
}
