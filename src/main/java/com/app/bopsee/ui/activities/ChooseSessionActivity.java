/*
 * Lets the user pick a day on a calendar, shows the sessions the server reports as available for
 * that day, and sends the sessions the user toggled after a confirmation dialog. onCreate binds
 * the views and registers the date listener, while onPostCreate builds the list and adapter,
 * limits the calendar to today in the user's stored timezone, and starts the first availability
 * load. Every later day change clears the toggled sessions and reloads the list. The submit button
 * opens the dialog only when at least one session is toggled, and its "yes" button posts them; the
 * activity closes when the server returns status 1.
 */
package com.app.bopsee.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.adapter.GetAvailAdapter;
import com.app.bopsee.network.response.GetAvail;
import com.app.bopsee.network.response.SubmitAvail;
import com.app.bopsee.ui.customViews.CBtnR;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChooseSessionActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_back)
    CTvB tvBack;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.rv_get_avail)
    RecyclerView rvGetAvail;
    @BindView(R.id.tv_submit)
    CTvB tvSubmit;

    /**
     * dayFormat yields the full US-English weekday name, and only its first three letters are sent
     * as the day key ("Wednesday" becomes "Wed"); dateFormat yields the four-digit year, month and
     * day joined by dashes, sent as the date key.
     */
    private SimpleDateFormat dayFormat, dateFormat;
    private Date selectedDate;
    private Calendar calendar;
    private GetAvailAdapter adapter;
    /**
     * The adapter is given this same list instance; a successful load empties it and then points
     * the field at the server's list.
     */
    private List<GetAvail.AvailabilityEntity> availabilities = new ArrayList<>();
    /**
     * Holds the most recent availability call; a new day selection overwrites it.
     */
    private Call<GetAvail> availCall;


    /**
     * Maps a slot key to the value the adapter reports for it; filled only through the adapter's
     * checked listener.
     */
    private Map<String, String> selectedSessions;
    private Dialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_session);
        ButterKnife.bind(this);
        setupToolbar(toolbar);

        tvBack.setOnClickListener(v -> finish());

        dayFormat = new SimpleDateFormat("EEEE", Locale.US);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Clearing the toggled sessions on each day change means a submission only carries toggles
        // made on the day currently shown.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            selectedDate = date.getDate();
            selectedSessions.clear();
            Utils.log("ChooseSessionActivity", "onCreate: " + dayFormat.format(selectedDate).substring(0, 3));
            Utils.log("ChooseSessionActivity", "onCreate: " + dateFormat.format(selectedDate));
            loadAvailability(dateFormat.format(selectedDate), dayFormat.format(selectedDate).substring(0, 3));
        });

        selectedSessions = new HashMap<>();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvGetAvail.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvGetAvail.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_recyclerview));
        rvGetAvail.addItemDecoration(dividerItemDecoration);

        adapter = new GetAvailAdapter(activity, availabilities);
        rvGetAvail.setAdapter(adapter);

        // Only add == true changes the map. A second toggle of a slot puts it back as it was, so
        // its key leaves the map: the map holds only the slots that were changed.
        adapter.setOnCheckedListener((key, val, add) -> {
            if (add) {

                if (selectedSessions.containsKey(key)) {
                    selectedSessions.remove(key);
                } else {
                    selectedSessions.put(key, val);
                }
            }
        });

        Utils.log("ChooseSessionActivity", "onCreate: " + preferenceHelper.getString("user_timezone", ""));
        TimeZone zone = TimeZone.getTimeZone(preferenceHelper.getString("user_timezone", ""));
        Calendar zoneCalendar = Calendar.getInstance(zone);
        // Built only to be logged, as the current time in the user's zone.
        String zoneDate = zoneCalendar.get(Calendar.YEAR) + "-" +zoneCalendar.get(Calendar.MONTH) + "-" +zoneCalendar.get(Calendar.DAY_OF_MONTH) + " "+
                String.format(Locale.US, "%02d", zoneCalendar.get(Calendar.HOUR_OF_DAY))
                + ":" + String.format(Locale.US, "%02d", zoneCalendar.get(Calendar.MINUTE))
                + ":" + String.format(Locale.US, "%02d", zoneCalendar.get(Calendar.SECOND));
        Utils.log("ChooseSessionActivity", "onCreate: " +zoneDate);

        // Today is taken in the user's zone, so the minimum date and the highlighted day follow
        // that zone rather than the device's.
        calendar = Calendar.getInstance();
        calendar.setTimeZone(zone);

        // Days before today in the user's zone cannot be selected.
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)))
                .commit();

        calendarView.setPagingEnabled(true);

        calendarView.setSelectedDate(CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)));
        // selectedDate comes from zoneCalendar, which is in the same zone. This makes the first
        // load match the highlighted day.
        selectedDate = CalendarDay.from(zoneCalendar).getDate();
        loadAvailability(dateFormat.format(selectedDate), dayFormat.format(selectedDate).substring(0, 3));
    }

    /**
     * Builds a JSON body with the user id, date key, day key and preferred timezone, then enqueues
     * it through RetryHelper; on status 1 the adapter receives the new list, and any other status
     * leaves the current list on screen.
     */
    private void loadAvailability(String dateKey, String dayKey) {
        Map<String, Object> params = new ArrayMap<>();
        params.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        params.put(AppConfig.PARAMS.dateKey, dateKey);
        params.put(AppConfig.PARAMS.dayKey, dayKey);
        params.put(AppConfig.PARAMS.userSettingsTimezoneKey, preferenceHelper.getString("user_pref_timezone", ""));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
        availCall = apiInterface.GET_AVAIL_CALL(requestBody);

        RetryHelper.enqueueRetry(availCall, new CustomCallback<GetAvail>() {
            @Override
            public void onResponse(Call<GetAvail> call, Response<GetAvail> response) {
                GetAvail model = response.body();
                if (model.getStatus() == 1) {
                    // The old list is emptied before the field is reassigned, because the adapter
                    // may still hold a reference to it.
                    availabilities.clear();
                    availabilities = model.getAvailability();
                    adapter.setAvails(availabilities);
                }
            }

            @Override
            public void onFailure(Call<GetAvail> call, Throwable t) {
                toast.showNoNetwork();
                Utils.log("ChooseSessionActivity", "onFailure: " + t.getMessage());
            }

            @Override
            public void onFailResponse(int i, Call<GetAvail> call, Response<GetAvail> response) {
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });
    }

    /**
     * Builds a fresh dialog on each call; it is cancelable, so dismissing it by back or outside
     * touch submits nothing.
     */
    private void showConfirmationDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
        CBtnR yes = dialogView.findViewById(R.id.btn_confrimation_y);
        CBtnR no = dialogView.findViewById(R.id.btn_confrimation_n);

        confirmDialog = new Dialog(activity, R.style.DialogSheet);
        confirmDialog.setContentView(dialogView);
        confirmDialog.setCancelable(true);
        confirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confirmDialog.getWindow().setGravity(Gravity.CENTER);

        // The dialog is dismissed before the request starts, so the progress dialog is not shown
        // behind it.
        yes.setOnClickListener(v -> {
            confirmDialog.dismiss();
            submitSessions();
        });

        no.setOnClickListener(v -> {
            confirmDialog.dismiss();
        });

        confirmDialog.show();

    }

    /**
     * Each map entry becomes a two-element JSON array of key then value, so {"k1"→"v1", "k2"→"v2"}
     * is sent as [["k1","v1"],["k2","v2"]], in HashMap iteration order rather than toggle order.
     * Every callback dismisses the progress dialog before acting on the result.
     */
    private void submitSessions() {
        // The progress dialog cannot be cancelled, so the user cannot leave it while the request
        // is in flight.
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.d_msg_save_sessio));
        progress.showDialog();
        List<JSONArray> sessions = new ArrayList<>();
        JSONArray jsonArray;
        for (String key : selectedSessions.keySet()) {
            jsonArray = new JSONArray();
            jsonArray.put(key);
            jsonArray.put(selectedSessions.get(key));
            sessions.add(jsonArray);
        }
        Utils.log("ChooseSessionActivity", "onCreate: " + sessions.toString());

        Map<String, Object> params = new ArrayMap<>();
        params.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        params.put(AppConfig.PARAMS.joinSessionsKey, sessions);
        // Milliseconds are divided down to whole epoch seconds (1500 ms becomes 1) before being
        // formatted in the user's stored zone.
        params.put(AppConfig.PARAMS.currentDateKey, Utils.formatTimestampInZone((System.currentTimeMillis()/1000), preferenceHelper.getString("user_timezone", "")));
        params.put(AppConfig.PARAMS.userSettingsTimezoneKey, preferenceHelper.getString("user_pref_timezone", ""));
        Utils.log("ChooseSessionActivity", "saveSessions: "+Utils.formatTimestampInZone((System.currentTimeMillis()/1000), preferenceHelper.getString("user_timezone", "")));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());

        Call<SubmitAvail> submitCall = apiInterface.SUBMIT_AVAIL_CALL(requestBody);

        RetryHelper.enqueueRetry(submitCall, new CustomCallback<SubmitAvail>() {
            @Override
            public void onResponse(Call<SubmitAvail> call, Response<SubmitAvail> response) {
                progress.dismissDialog();
                SubmitAvail model = response.body();
                // Status 1 closes the activity; any other status shows the server's own message
                // and keeps the toggled sessions for another try.
                if (model.getStatus() == 1) {
                    finish();
                } else {
                    toast.showError(model.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SubmitAvail> call, Throwable t) {
                progress.dismissDialog();
                toast.showNoNetwork();
                Utils.log("ChooseSessionActivity", "onFailure: " + t.getMessage());
            }

            @Override
            public void onFailResponse(int i, Call<SubmitAvail> call, Response<SubmitAvail> response) {
                progress.dismissDialog();
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });

    }

    /**
     * Wired by the binding class through a debouncing click listener; an empty map shows a toast
     * instead of the dialog.
     */
    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        if (selectedSessions.size() == 0) {
            Toast.makeText(activity, "You need to select any Session to Continue.", Toast.LENGTH_SHORT).show();
        } else {
            showConfirmationDialog();
        }
    }
}
