/*
 * Loads the cached preferences into two range bars and three choice labels, which the user changes
 * through bottom-sheet dialogs. Submit sends everything in one request and writes the server's
 * reply back into the settings cache. At start-up the server sends a map from city to time zone,
 * which links a chosen city to the timezone sent on submit. The gender and location labels double
 * as state: submit reads their text back and treats the prompt strings as no choice. Logout and
 * deletion share one call path, which signs out only after the server reports success.
 */
package com.app.bopsee.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.adapter.EthnicityAdapter;
import com.app.bopsee.network.response.Common;
import com.app.bopsee.network.response.UserPref;
import com.app.bopsee.ui.customViews.CBtnR;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.appyvet.materialrangebar.RangeBar;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's match preferences: age and height ranges, gender, ethnicities and location. Opened
 * after sign-up, where submitting leads on to the dashboard, or from the app ("from_app"), where
 * it also holds help, feedback, the social links, logout and account deletion.
 */
public class PreferenceActivity extends BaseActivity {

    @BindView(R.id.bar_age)
    RangeBar barAge;
    @BindView(R.id.bar_height)
    RangeBar barHeight;
    @BindView(R.id.tv_age_p)
    CTvR tvAge;
    @BindView(R.id.tv_height_p)
    CTvR tvHeight;
    @BindView(R.id.tv_gender_p)
    CTvR tvGender;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_ethnicity_p)
    CTvR tvEthnicityP;
    @BindView(R.id.tv_version)
    CTvR tvVersion;
    @BindView(R.id.ll_extra)
    LinearLayout llExtra;
    @BindView(R.id.tv_location_p)
    CTvR tvLocationP;
    @BindView(R.id.ll_optional)
    LinearLayout llOptional;
    @BindView(R.id.tv_back)
    CTvB tvBack;
    @BindView(R.id.tv_submit_p)
    CTvB tvSubmitP;

    /**
     * Set once from the intent. It decides which sections show and whether submit completes
     * sign-up.
     */
    private boolean fromApp = false;
    /**
     * Insertion-ordered, so the label and the submitted string list ethnicities in the order they
     * were cached or ticked, and duplicates collapse. The same instance is passed to
     * EthnicityAdapter and reread by showEthnicities after each check change.
     */
    private Set<String> selectedEthnicities = new LinkedHashSet<>();
    /**
     * Maps a city name to its time zone and is filled by loadCities. It stays empty until that
     * reply arrives, and the location picker won't open while it is.
     */
    private Map<String, String> cityZones = new HashMap<>();
    /**
     * Starts as the cached time zone and changes only when a city is picked, so an untouched
     * location keeps its earlier zone on submit.
     */
    private String timezone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        tvBack.setOnClickListener(v -> finish());
        fromApp = getIntent().getBooleanExtra("from_app", false);
        // Help, links, logout and deletion belong to a signed-in user; sign-up only goes forward.
        llExtra.setVisibility(fromApp ? View.VISIBLE : View.GONE);
        tvBack.setVisibility(fromApp ? View.VISIBLE : View.GONE);
        try {
            // If the package lookup fails, the version label is hidden.
            tvVersion.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tvVersion.setVisibility(View.GONE);
        }

        barAge.setOnRangeBarChangeListener((bar, left, right, leftValue, rightValue) ->
                tvAge.setText("Age: " + leftValue + " - " + rightValue));
        // Ages run from 18 to 110. The pins start at the cached values and fall back to the full
        // range when nothing valid is cached.
        barAge.setTickStart(18);
        barAge.setTickEnd(110);
        barAge.setRangePinsByValue(cached("user_pref_age_min", 18), cached("user_pref_age_max", 110));
        // Heights are kept in cm and shown in feet and inches, as on the profile.
        barHeight.setOnRangeBarChangeListener((bar, left, right, leftValue, rightValue) ->
                tvHeight.setText("Height: " + Utils.cmToFeetInches(leftValue) + " - " + Utils.cmToFeetInches(rightValue)));
        // Same fallback as for age: the full 92 to 244 range when no valid cached value exists.
        barHeight.setTickStart(92);
        barHeight.setTickEnd(244);
        barHeight.setRangePinsByValue(cached("user_pref_height_min", 92), cached("user_pref_height_max", 244));

        String gender = preferenceHelper.getString("user_pref_gender", "");
        // An empty cached gender shows the prompt text, which submit maps back to an empty value.
        // Otherwise the stored code is shown as a name.
        tvGender.setText(TextUtils.isEmpty(gender) ? getString(R.string.res_sel_gender) : Utils.toGenderName(gender));
        String ethnicity = preferenceHelper.getString("user_pref_ethnicity", "");
        // The cached value is comma-separated. Each piece is trimmed and blanks are skipped, so
        // "A, B," gives A and B.
        for (String e : ethnicity.split(",")) {
            if (!TextUtils.isEmpty(e.trim())) {
                selectedEthnicities.add(e.trim());
            }
        }
        showEthnicities();
        String city = preferenceHelper.getString("user_pref_city", "");
        // No cached city leaves the prompt text, which submit turns into an empty city.
        tvLocationP.setText(TextUtils.isEmpty(city) ? getString(R.string.res_select_city) : city);
        timezone = preferenceHelper.getString("user_pref_timezone", "");
        // Fetched on every open; the city picker works only once this reply has arrived.
        loadCities();
    }

    /**
     * Cached values are stored as strings, so they are parsed here, e.g. "25" gives 25.0. A
     * missing key yields the default, and unparsable text falls back to it too.
     */
    private float cached(String key, int defValue) {
        try {
            return Float.parseFloat(preferenceHelper.getString(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Joins with a comma and a space, the same form submit sends and onCreate splits apart again.
     */
    private void showEthnicities() {
        tvEthnicityP.setText(selectedEthnicities.isEmpty() ? getString(R.string.res_select_ethnicity_s)
                : TextUtils.join(", ", selectedEthnicities));
    }

    private void loadCities() {
        RetryHelper.enqueueRetry(apiInterface.CITY_CALL(jsonBody(userParams())), new CustomCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // Expects an object under "cites" whose keys are city names and whose values
                    // are time zones. A missing key or bad JSON is only logged.
                    JSONObject cities = object.getJSONObject("cites");
                    Iterator<String> keys = cities.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Entries are added one at a time, so a parse error part way through keeps
                        // the cities read so far.
                        cityZones.put(key, cities.getString(key));
                    }
                } catch (IOException | JSONException e) {
                    Utils.log("PreferenceActivity", "cities: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                toast.showNoNetwork();
            }

            @Override
            public void onFailResponse(int errorCode, Call<ResponseBody> call, Response<ResponseBody> response) {
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });
    }

    @OnClick({R.id.tv_gender_p, R.id.tv_ethnicity_p, R.id.tv_location_p})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_gender_p:
                // Offers display names; submit converts the chosen name back with
                // Utils.toGenderCode.
                showSelector(R.string.res_choose_gender, Arrays.asList("Male", "Female"), tvGender);
                break;
            case R.id.tv_ethnicity_p:
                showEthnicitySelector();
                break;
            case R.id.tv_location_p:
                // No cities means the request failed or hasn't returned yet, so the user gets the
                // no-network toast instead of an empty list.
                if (cityZones.isEmpty()) {
                    toast.showNoNetwork();
                } else {
                    // Copied and sorted so the list is alphabetical whatever the HashMap's order.
                    List<String> cities = new ArrayList<>(cityZones.keySet());
                    Collections.sort(cities);
                    showSelector(R.string.res_choose_location_s, cities, tvLocationP);
                }
                break;
        }
    }

    /**
     * One choice out of the list, shown in the given label. A city also sets the time zone the
     * sessions are given in.
     */
    private void showSelector(int title, List<String> choices, CTvR label) {
        View view = getLayoutInflater().inflate(R.layout.dialog_location_selector, null);
        Dialog dialog = bottomDialog(view);
        ((CTvR) view.findViewById(R.id.tv_selector)).setText(title);
        ListView list = view.findViewById(R.id.list_location);
        // The click handler indexes this same list by the tapped position.
        list.setAdapter(new ArrayAdapter<>(activity, R.layout.row_contact, choices));
        list.setOnItemClickListener((parent, v, position, id) -> {
            dialog.dismiss();
            label.setText(choices.get(position));
            // An identity check on the label: only the location picker sets the time zone, and the
            // gender picker leaves it alone.
            if (label == tvLocationP) {
                timezone = cityZones.get(choices.get(position));
            }
        });
        dialog.show();
    }

    private void showEthnicitySelector() {
        View view = getLayoutInflater().inflate(R.layout.dialog_ethni_selector, null);
        Dialog dialog = bottomDialog(view);
        ((CTvR) view.findViewById(R.id.tv_selector_e)).setText(R.string.res_select_ethnicity_s);
        // The adapter gets the fixed option list and the live selection set. Each check change
        // re-renders the label from that set, so there is no separate confirm step.
        EthnicityAdapter adapter = new EthnicityAdapter(activity, Arrays.asList(AppConfig.EXTRA.ethnicities), selectedEthnicities);
        adapter.setOnCheckedListener((checked, position, ethnicity) -> showEthnicities());
        ((ListView) view.findViewById(R.id.list_ethni)).setAdapter(adapter);
        dialog.show();
    }

    /**
     * Builds a cancelable, full-width sheet pinned to the bottom of the screen around the given
     * view. Callers still have to show it.
     */
    private Dialog bottomDialog(View view) {
        Dialog dialog = new Dialog(activity, R.style.MaterialDialogSheet);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @OnClick(R.id.tv_submit_p)
    public void onViewClicked() {
        // Non-cancelable while the request is out; every callback below dismisses it.
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.d_msg_loading));
        progress.showDialog();
        // The labels are read back as the chosen values. The prompt strings mean nothing was
        // chosen and are sent as empty.
        String gender = tvGender.getText().toString();
        String city = tvLocationP.getText().toString();
        Map<String, String> map = userParams();
        // Pins go as their string values, e.g. "18" and "110" for an age bar left at the full
        // range.
        map.put(AppConfig.PARAMS.userSettingsAgeMinKey, barAge.getLeftPinValue());
        map.put(AppConfig.PARAMS.userSettingsAgeMaxKey, barAge.getRightPinValue());
        map.put(AppConfig.PARAMS.userSettingsHeightMinKey, barHeight.getLeftPinValue());
        map.put(AppConfig.PARAMS.userSettingsHeightMaxKey, barHeight.getRightPinValue());
        // An empty selection sends an empty string.
        map.put(AppConfig.PARAMS.userSettingsEthnicityKey, TextUtils.join(", ", selectedEthnicities));
        map.put(AppConfig.PARAMS.userSettingsCityKey, city.equals(getString(R.string.res_select_city)) ? "" : city);
        map.put(AppConfig.PARAMS.userSettingsGenderKey, gender.equals(getString(R.string.res_sel_gender)) ? "" : Utils.toGenderCode(gender));
        // Sent even when no city was picked, in which case it is the cached zone or empty.
        map.put(AppConfig.PARAMS.userSettingsTimezoneKey, timezone);
        RetryHelper.enqueueRetry(apiInterface.USER_PREF_CALL(jsonBody(map)), new CustomCallback<UserPref>() {
            @Override
            public void onResponse(Call<UserPref> call, Response<UserPref> response) {
                progress.dismissDialog();
                UserPref pref = response.body();
                // Status 1 means saved. Any other status shows the server's message and keeps the
                // screen open for another try.
                if (pref.getStatus() != 1) {
                    toast.showError(pref.getMessage());
                    return;
                }
                // The cache is refreshed from what the server saved, not from the form, so the
                // next open shows the stored values.
                UserPref.CurrentUserEntity.UserPreferenceEntity saved = pref.getCurrentUser().getUserPreference();
                preferenceHelper.beginEdit();
                preferenceHelper.saveString("user_pref_age_min", saved.getSettingsAgeMin());
                preferenceHelper.saveString("user_pref_age_max", saved.getSettingsAgeMax());
                preferenceHelper.saveString("user_pref_city", saved.getSettingsCity());
                preferenceHelper.saveString("user_pref_ethnicity", saved.getSettingsEthnicity());
                preferenceHelper.saveString("user_pref_gender", saved.getSettingsGender());
                preferenceHelper.saveString("user_pref_height_max", saved.getSettingsHeightMax());
                preferenceHelper.saveString("user_pref_height_min", saved.getSettingsHeightMin());
                preferenceHelper.saveString("user_pref_timezone", saved.getSettingsTimezone());
                // Coming from sign-up, a successful save is what sets the login flag; from the app
                // the flag is left as it was.
                if (!fromApp) {
                    preferenceHelper.saveBoolean("login", true);
                }
                preferenceHelper.commitEdits();
                // Opened after commitEdits, once the new values are stored. From the app, the
                // screen just closes back to its caller.
                if (!fromApp) {
                    openActivity(DashboardActivity.class);
                }
                finish();
            }

            @Override
            public void onFailure(Call<UserPref> call, Throwable t) {
                progress.dismissDialog();
                toast.showNoNetwork();
            }

            @Override
            public void onFailResponse(int errorCode, Call<UserPref> call, Response<UserPref> response) {
                progress.dismissDialog();
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });
    }

    @OnClick({R.id.tv_help_support, R.id.tv_feedback, R.id.img_fb_p, R.id.img_twi_p, R.id.img_insta_p,
            R.id.tv_logout_p, R.id.tv_delete_acc_p})
    public void onViewClicked1(View view) {
        switch (view.getId()) {
            case R.id.tv_help_support:
                openActivity(HelpSupportActivity.class);
                break;
            case R.id.tv_feedback:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.img_fb_p:
                // Each link opens through a chooser, so the user picks which app handles it.
                openLink("http://www.facebook.com/sampleapp.example");
                break;
            case R.id.img_twi_p:
                openLink("http://www.twitter.com/sampleapp_example");
                break;
            case R.id.img_insta_p:
                openLink("http://www.instagram.com/sampleapp.example");
                break;
            case R.id.tv_logout_p:
                // Logout goes straight to the server. Deletion below asks for confirmation first,
                // then takes the same path.
                signOut(apiInterface.USER_LOGOUT_CALL(jsonBody(userParams())));
                break;
            case R.id.tv_delete_acc_p:
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirmation, null);
                Dialog dialog = new Dialog(activity, R.style.DialogSheet);
                dialog.setContentView(dialogView);
                ((CBtnR) dialogView.findViewById(R.id.btn_confrimation_y)).setOnClickListener(v -> {
                    dialog.dismiss();
                    // The confirmation closes first; then signOut shows its own progress dialog.
                    signOut(apiInterface.USER_DELETE_CALL(jsonBody(userParams())));
                });
                ((CBtnR) dialogView.findViewById(R.id.btn_confrimation_n)).setOnClickListener(v -> dialog.dismiss());
                dialog.show();
                break;
        }
    }

    private void openLink(String url) {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "Choose App"));
    }

    /**
     * Logout and account deletion both end by signing out on this device once the server agrees.
     */
    private void signOut(Call<Common> call) {
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.d_msg_loading));
        progress.showDialog();
        RetryHelper.enqueueRetry(call, new CustomCallback<Common>() {
            @Override
            public void onResponse(Call<Common> call, Response<Common> response) {
                progress.dismissDialog();
                // Only status 1 clears the session on this device. Any other status keeps the user
                // signed in and shows the server's message.
                if (response.body().getStatus() == 1) {
                    logout();
                } else {
                    toast.showError(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Common> call, Throwable t) {
                progress.dismissDialog();
                toast.showNoNetwork();
            }

            @Override
            public void onFailResponse(int errorCode, Call<Common> call, Response<Common> response) {
                progress.dismissDialog();
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });
    }
}
