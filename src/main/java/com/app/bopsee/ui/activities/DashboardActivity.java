/*
 * Shows the signed-in user's scheduled sessions in a swipeable list and keeps that list current.
 * onResume loads the sessions from the server, asks for them again every 20 seconds and listens to
 * a Firebase node for the unread-chat badge, and onStop removes all of that again. Each sessions
 * response also compares the server's stored device id with this device's ANDROID_ID: it registers
 * this device when none is stored and logs out when a different device is stored. Tapping a row
 * opens a dialog that depends on the row's status, and a left swipe may delete the session after a
 * confirmation. The add button opens session booking unless the stored abuse count has reached
 * three.
 */
package com.app.bopsee.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.MyApp;
import com.app.bopsee.R;
import com.app.bopsee.adapter.GetSessionsAdapter;
import com.app.bopsee.network.response.Common;
import com.app.bopsee.network.response.Common1;
import com.app.bopsee.network.response.GetSessions;
import com.app.bopsee.ui.customViews.CBtnR;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.ui.customViews.RecyclerItemTouchHelper;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class DashboardActivity extends BaseActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.rv_get_sessions)
    RecyclerView rvGetSessions;
    /**
     * Bound to the list in onPostCreate and given each new list through setSessions, so adapter
     * positions match positions in sessions.
     */
    private GetSessionsAdapter sessionsAdapter;
    private String userId;
    /**
     * Rows now shown. A successful fetch replaces this list with the server's list, and that same
     * list goes to the adapter and to MyApp.setSessions.
     */
    private List<GetSessions.ScheduledSessionsEntity> sessions = new ArrayList<>();
    /**
     * Holds whichever dialog was shown last, so onStop can dismiss it; every dialog builder
     * overwrites it.
     */
    private Dialog dialog;
    /**
     * Set when a Join Here row is tapped, and passed to WaitingRoomActivity if that dialog is
     * confirmed.
     */
    private String sessionStart;
    private String sessionStartUtc;
    private FirebaseDatabase database;
    /**
     * This device's ANDROID_ID, compared with the device id that each sessions response carries.
     */
    String deviceId;
    private DatabaseReference databaseReference;
    /**
     * Non-null only from onResume until onStop; the refresh runnable re-posts itself only while
     * this is set.
     */
    private Handler handler;
    private Runnable refreshRunnable;
    private ValueEventListener chatBadgeListener;
    private CTvR badgeView;
    /**
     * Last count from Firebase, kept so a badge view created later in onCreateOptionsMenu can show
     * it at once.
     */
    private int badgeCount;
    /**
     * Latest sessions request, kept so onStop can cancel it.
     */
    private Call<GetSessions> sessionsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        // The toolbar's navigation icon opens settings rather than going back.
        toolbar.setNavigationOnClickListener(v -> openActivity(SettingsActivity.class));
        Utils.log("DashboardActivity", "timezone : " + TimeZone.getDefault().getID());
        Utils.log("DashboardActivity", "current  : " + Utils.formatTimestamp(System.currentTimeMillis() / 1000));
    }

    @SuppressLint("HardwareIds")
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Read here, before onResume, because fetchSessions and updateDeviceId both use it.
        deviceId = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference();
        rvGetSessions.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvGetSessions.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvGetSessions.getContext(), manager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_recyclerview));
        rvGetSessions.addItemDecoration(dividerItemDecoration);
        // The adapter starts with the empty list; fetchSessions fills it.
        sessionsAdapter = new GetSessionsAdapter(activity, sessions);
        rvGetSessions.setAdapter(sessionsAdapter);
        // The title is the row's action label and is matched ignoring case; any other title shows
        // nothing.
        sessionsAdapter.setOnItemClickListener((sessionsEntity, position, title) -> {
            if (title.equalsIgnoreCase("Join Here")) {
                sessionStart = sessionsEntity.getDatetime();
                sessionStartUtc = sessionsEntity.getDatetimeUtc();
                showInfoDialog("Your session will start on \n" + Utils.reformatSessionDate(sessionsEntity.getDatetime()), "For best results, connect to WIFI.", true);
            } else if (title.equalsIgnoreCase("confirmed")) {
                showInfoDialog("You can not enter the waiting room before 30 minutes.", "", false);
            } else if (title.equalsIgnoreCase("pending")) {
                showInfoDialog("Looking for Love", "Tip: Widen your preferences for more dates", true);
            } else if (title.equalsIgnoreCase("In Progress")) {
                showInfoDialog("You cannot join an In Progress session.", "", false);
            } else if (title.equalsIgnoreCase("Completed")) {
                showInfoDialog("Session Completed", "", false);
            }
        });
        // Drag directions are 0 and only left swipes are allowed; each swipe arrives in
        // onItemSwiped with its position.
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, DashboardActivity.this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(rvGetSessions);
    }

    /**
     * Builds a centred, full-width dialog; the sub line shows only when isVisible is true, so
     * subMessage is ignored otherwise.
     */
    private void showInfoDialog(String message, String subMessage, boolean isVisible) {
        View view = getLayoutInflater().inflate(R.layout.dialog_infromation, null);
        CTvB tv_confirm = view.findViewById(R.id.tv_confirm);
        CTvR tv_confirm_sub = view.findViewById(R.id.tv_confirm_sub);
        CBtnR btn_confrimation = view.findViewById(R.id.btn_confrimation);
        tv_confirm.setText(message);
        if (isVisible) {
            tv_confirm_sub.setText(subMessage);
            tv_confirm_sub.setVisibility(View.VISIBLE);
        } else {
            tv_confirm_sub.setVisibility(View.GONE);
        }
        dialog = new Dialog(activity, R.style.DialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        btn_confrimation.setOnClickListener(v -> {
            dialog.dismiss();
            // Only the "Join Here" dialog carries the WIFI hint; it leads to the waiting room
            if (tv_confirm_sub.getText().toString().contains("WIFI")) {
                startActivity(new Intent(activity, WaitingRoomActivity.class).
                        putExtra(AppConfig.BUNDLE.timeKey, sessionStart).putExtra(AppConfig.BUNDLE.timeUtcKey, sessionStartUtc));
            }
        });
    }

    /**
     * Asks before deleting the row at position. Yes sends the delete request; No rebinds the list
     * so the swiped row is drawn again.
     */
    private void showDeleteConfirmDialog(int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        CBtnR btn_confirmation_y = view.findViewById(R.id.btn_confrimation_y);
        CBtnR btn_confrimation_n = view.findViewById(R.id.btn_confrimation_n);
        dialog = new Dialog(activity, R.style.DialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Taken now: a refresh while the dialog is open replaces the list and its positions.
        GetSessions.ScheduledSessionsEntity session = sessions.get(position);
        btn_confirmation_y.setOnClickListener(v -> {
            dialog.dismiss();
            deleteSession(session.getDatetime(), session.getDatetimeUtc());
        });
        btn_confrimation_n.setOnClickListener(v -> {
            dialog.dismiss();
            sessionsAdapter.setSessions(sessions);
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume with no stop before it leaves the last refresh and listener on: they go first.
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        if (chatBadgeListener != null)
            databaseReference.child("all_chat_notify").child("user_" + userId).removeEventListener(chatBadgeListener);
        // Read only after the old listener is removed, because that removal builds its path from
        // the previous userId.
        userId = preferenceHelper.getString("user_id", "");
        // One fetch now, then one every 20000 ms: the runnable posts itself again after each run
        // while handler is set.
        fetchSessions();
        refreshRunnable = () -> {
            fetchSessions();
            if (handler != null)
                handler.postDelayed(refreshRunnable, 20000);
        };
        handler = new Handler();
        handler.postDelayed(refreshRunnable, 20000);
        chatBadgeListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Sum the unread counts of all chats
                int badge_count = 1;
                // Starting at 1 and passing badge_count - 1 gives the plain sum: children holding
                // 2 and 3 make 6, so 5 reaches updateBadge, and no children give 0, which hides
                // the badge.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    if (snapshot.getValue() != null)
                        badge_count += Integer.parseInt(snapshot.getValue().toString());
                }
                updateBadge(badge_count - 1);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Watches all_chat_notify/user_<userId>; onStop removes the listener from the same path.
        databaseReference.child("all_chat_notify").child("user_" + userId).addValueEventListener(chatBadgeListener);

    }

    /**
     * Stores the count even before the badge view exists. Zero hides the badge; any other value
     * shows it capped at 99, so 150 shows as 99.
     */
    private void updateBadge(int badge_count_c) {
        badgeCount = badge_count_c;
        if (badgeView != null) {
            if (badge_count_c == 0) {
                if (badgeView.getVisibility() != View.GONE)
                    badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setText(String.valueOf(Math.min(badge_count_c, 99)));
                if (badgeView.getVisibility() != View.VISIBLE)
                    badgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the user id, the current time formatted in user_timezone, the device's time zone id
     * and the saved and preferred zones as JSON, through RetryHelper.
     */
    private void fetchSessions() {
        Utils.log("DashboardActivity", "getSessions: " + preferenceHelper.getString("user_id", ""));
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        // The current time is taken in whole seconds since the epoch.
        params.put(AppConfig.PARAMS.currentDateKey, Utils.formatTimestampInZone(System.currentTimeMillis() / 1000, preferenceHelper.getString("user_timezone", "")));
        params.put(AppConfig.PARAMS.localTimezoneKey, TimeZone.getDefault().getID());
        params.put(AppConfig.PARAMS.userTimezoneKey, preferenceHelper.getString("user_timezone", ""));
        params.put(AppConfig.PARAMS.userSettingsTimezoneKey, preferenceHelper.getString("user_pref_timezone", ""));
        Utils.log("DashboardActivity", "getSessions: " + new JSONObject(params).toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
        sessionsCall = apiInterface.GET_SESSIONS_CALL(body);
        Utils.log("DashboardActivity", "getSessions: " + Utils.formatTimestampInZone(System.currentTimeMillis() / 1000, preferenceHelper.getString("user_timezone", "")));
        RetryHelper.enqueueRetry(sessionsCall, new CustomCallback<GetSessions>() {
            @Override
            public void onResponse(Call<GetSessions> call, Response<GetSessions> response) {
                GetSessions getSessions = response.body();
                // The abuse count and date are stored for onViewClicked and showAbuseLimitDialog
                // to read.
                preferenceHelper.beginEdit();
                preferenceHelper.saveString("user_abuse_count", getSessions.getAbuseCount());
                preferenceHelper.saveString("user_abuse_date", getSessions.getAbuseDate());
                preferenceHelper.commitEdits();
                // No device registered yet: register this one; another device: sign out here
                if (TextUtils.isEmpty(getSessions.getDeviceId())) {
                    updateDeviceId();
                } else {
                    if (!deviceId.equalsIgnoreCase(getSessions.getDeviceId())) {
                        Toast.makeText(activity, R.string.res_opps, Toast.LENGTH_SHORT).show();
                        // The return stops the session list from being updated after logout.
                        logout();
                        return;
                    }
                }
                // Status 1 shows the list; any other status hides the RecyclerView and keeps the
                // current sessions.
                if (getSessions.getStatus() == 1) {
                    rvGetSessions.setVisibility(View.VISIBLE);
                    sessions.clear();
                    sessions = getSessions.getScheduledSessions();
                    sessionsAdapter.setSessions(sessions);
                    MyApp.setSessions(sessions);
                    for (GetSessions.ScheduledSessionsEntity entity : sessions) {
                        if (entity.getStatus().equalsIgnoreCase("confirmed")) {
                            // Each confirmed session subscribes to a topic named by a fixed prefix
                            // plus its UTC datetime with ':', '-' and spaces removed;
                            // deleteSession unsubscribes by the same rule. This runs on every
                            // refresh.
                            FirebaseMessaging.getInstance().subscribeToTopic("bopsee_" + entity.getDatetimeUtc().replace(":", "").replace("-", "").replace(" ", ""));
                        }
                    }
                } else {
                    rvGetSessions.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GetSessions> call, Throwable t) {
                // On a transport failure the current list stays and only the no-network toast
                // shows.
                toast.showNoNetwork();
                Utils.log("DashboardActivity", "onFailure: " + t.getMessage());
            }

            @Override
            public void onFailResponse(int retryCount, Call<GetSessions> call, Response<GetSessions> response) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so string events reach this screen only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    /**
     * Sends the user id and this device's id; the reply is not read, and a failure only shows the
     * no-network toast.
     */
    private void updateDeviceId() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        params.put(AppConfig.PARAMS.deviceIdKey, deviceId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
        Call<Common> commonCall = apiInterface.UPDATE_DEVICE_ID_CALL(body);
        RetryHelper.enqueueRetry(commonCall, new CustomCallback<Common>() {
            @Override
            public void onResponse(Call<Common> call, Response<Common> response) {

            }

            @Override
            public void onFailure(Call<Common> call, Throwable t) {
                toast.showNoNetwork();
                Utils.log("DashboardActivity", "onFailure: " + t.getMessage());
            }

            @Override
            public void onFailResponse(int retryCount, Call<Common> call, Response<Common> response) {

            }
        });
    }

    /**
     * sessionKey is the row's local datetime and is sent as the session id. The progress dialog
     * cannot be cancelled and is dismissed in every callback.
     */
    private void deleteSession(String sessionKey, String sessionKeyUtc) {
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.d_res_deleting_session));
        progress.showDialog();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        params.put(AppConfig.PARAMS.sessionIdKey, sessionKey);
        params.put(AppConfig.PARAMS.userSettingsTimezoneKey, preferenceHelper.getString("user_pref_timezone", ""));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
        Call<Common1> commonCall = apiInterface.DELETE_SESSIONS_CALL(body);

        RetryHelper.enqueueRetry(commonCall, new CustomCallback<Common1>() {
            @Override
            public void onResponse(Call<Common1> call, Response<Common1> response) {
                progress.dismissDialog();
                Common1 common = response.body();
                if (common.getSuccess() == 1) {
                    // The topic is named by the same rule that fetchSessions uses to subscribe.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("bopsee_" + sessionKeyUtc.replace(":", "").replace("-", "").replace(" ", ""));
                    // The row is found by its key, in the list as it is now.
                    for (int position = 0; position < sessions.size(); position++) {
                        if (sessions.get(position).getDatetime().equals(sessionKey)) {
                            sessions.remove(position);
                            sessionsAdapter.removeItem(position);
                            // Only the first row with a matching datetime is removed; if none
                            // matches, the list stays as it is.
                            break;
                        }
                    }
                } else {
                    // When the server reports failure, its message is shown and the row stays in
                    // the list.
                    Toast.makeText(activity, common.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Common1> call, Throwable t) {
                progress.dismissDialog();
                Utils.log("DashboardActivity", "onFailure: " + t.getMessage());
                toast.showNoNetwork();
            }

            @Override
            public void onFailResponse(int retryCount, Call<Common1> call, Response<Common1> response) {
                progress.dismissDialog();
                // A failed response after retries shows a generic error instead of the server
                // message.
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });
    }

    @Override
    protected void onStop() {
        // Uses the userId from onResume, so it removes the listener from the path it was added to.
        if (chatBadgeListener != null)
            databaseReference.child("all_chat_notify").child("user_" + userId).removeEventListener(chatBadgeListener);
        // The request is cancelled only once it has been executed.
        if (sessionsCall != null && sessionsCall.isExecuted()) {
            sessionsCall.cancel();
        }
        // Removing callbacks drops the pending post; nulling handler also stops a run already
        // under way from posting again.
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler = null;
            refreshRunnable = null;
        }
        // Dismisses only the dialog held in the shared field, which is the one shown last.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (!TextUtils.isEmpty(event))
            showNotificationDialog(event);
    }

    private void showNotificationDialog(String strMessage) {
        View view = getLayoutInflater().inflate(R.layout.dialog_notification, null);
        CTvB tv_confirm_n = view.findViewById(R.id.tv_confirm_n);
        CBtnR btn_confrimation_n = view.findViewById(R.id.btn_confrimation_n);
        tv_confirm_n.setText(strMessage);
        dialog = new Dialog(activity, R.style.DialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        btn_confrimation_n.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        MenuItem menuItem = menu.findItem(R.id.action_matches);
        View actionView = menuItem.getActionView();
        // The badge view only exists once the menu is inflated; updateBadge then applies any count
        // that arrived earlier.
        badgeView = actionView.findViewById(R.id.cart_badge);
        updateBadge(badgeCount);

        // A custom action view does not pass its taps to onOptionsItemSelected by itself, so they
        // are forwarded here.
        actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_matches) {
            Map<String, Object> childUpdates = new HashMap<>();
            // Writes 1 under user_<userId> in all_chat_badge_count before opening the matches
            // screen.
            childUpdates.put("user_" + userId, 1);
            databaseReference.child("all_chat_badge_count").updateChildren(childUpdates);
            openActivity(MatchesActivity.class);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.img_add)
    public void onViewClicked() {
        // Booking is blocked at 3 or more abuses; the count comes from the last fetch and defaults
        // to "0" before any fetch.
        if (Integer.parseInt(preferenceHelper.getString("user_abuse_count", "0")) >= 3) {
            showAbuseLimitDialog();
        } else {
            openActivity(ChooseSessionActivity.class);
        }
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof GetSessionsAdapter.ViewHolder) {
            // An In Progress row cannot be deleted; setSessions redraws the swiped row back into
            // place.
            if (sessions.get(position).getStatus().equalsIgnoreCase("In Progress")) {
                Toast.makeText(activity, "You can't delete this session", Toast.LENGTH_SHORT).show();
                sessionsAdapter.setSessions(sessions);
            } else if (sessions.get(position).getStatus().equalsIgnoreCase("confirmed")) {
                // The difference is treated as milliseconds: 0 or less allows deletion, 1 to
                // 1,799,999 (under 30 minutes) is refused, and 1,800,000 or more shows a toast and
                // restores the row.
                if (Utils.getTimeDifference(sessions.get(position).getDatetime(), preferenceHelper.getString("user_timezone", "")) <= 0) {
                    showDeleteConfirmDialog(position);
                } else if (1000 * 60 * 30 > Utils.getTimeDifference(sessions.get(position).getDatetime(), preferenceHelper.getString("user_timezone", ""))) {
                    Toast.makeText(activity, "You can't delete this session", Toast.LENGTH_SHORT).show();
                    sessionsAdapter.setSessions(sessions);
                } else {
                    Toast.makeText(activity, "Wrong", Toast.LENGTH_SHORT).show();
                    sessionsAdapter.setSessions(sessions);
                }
            } else {
                // Any other status goes straight to the delete confirmation.
                showDeleteConfirmDialog(position);
            }
        }
    }

    private void showAbuseLimitDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_abuse_limit, null);
        CTvR tv_abuse_days = view.findViewById(R.id.tv_abuse_days);
        CBtnR btn_cancel_al = view.findViewById(R.id.btn_cancel_al);
        dialog = new Dialog(activity, R.style.DialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        // The wait is split into days, hours, minutes and seconds: 90,061,000 ms gives 90061 s,
        // 1501 min and 25 h, shown as "1 Days 1 Hours 1 Minutes 1 Seconds".
        long seconds = (Utils.getTimeDifference(preferenceHelper.getString("user_abuse_date", ""), preferenceHelper.getString("user_timezone", "")) / 1000);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        tv_abuse_days.setText((hours / 24) + " Days " + (hours % 24) + " Hours " + (minutes % 60) + " Minutes " + (seconds % 60) + " Seconds ");
        btn_cancel_al.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }
}
