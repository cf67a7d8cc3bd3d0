/*
 * Gives every subclass, in onCreate, the shared settings file, a progress dialog, toasts and a
 * Retrofit api built from ApiClient. Subclasses must therefore call super.onCreate before using
 * any of them. Requests are built by starting from userParams and wrapping the map with jsonBody.
 * logout undoes the signed-in state on a worker thread and restarts from the splash screen.
 */
package com.app.bopsee.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.app.bopsee.network.ApiClient;
import com.app.bopsee.network.ApiInterface;
import com.app.bopsee.notification.MyFirebaseInstanceIDService;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.CustomToast;
import com.app.bopsee.utils.PreferenceHelper;
import com.app.bopsee.utils.Progress;
import com.app.bopsee.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Base of the screens that talk to the server: holds the cached settings, the progress dialog,
 * the alert toasts and the api.
 */
public class BaseActivity extends AppCompatActivity {

    protected AppCompatActivity activity;
    protected PreferenceHelper preferenceHelper;
    protected Progress progress;
    protected CustomToast toast;
    protected ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so that lambdas and inner callbacks in subclasses can use the activity
        // as a context.
        activity = this;
        preferenceHelper = new PreferenceHelper(this, "BopseeConfigs");
        progress = new Progress(this);
        toast = new CustomToast(this);
        apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
    }

    protected void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** A request's parameters, starting with the signed-in user's id. */
    protected Map<String, String> userParams() {
        Map<String, String> params = new ArrayMap<>();
        // When no user is cached, for example after logout has cleared the settings, an empty id
        // is sent.
        params.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        return params;
    }

    /** The parameters as the JSON body the api takes. */
    protected RequestBody jsonBody(Map<String, String> params) {
        // Every value goes into the JSON as a string, e.g. a user_id of 42 is sent as "42".
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
    }

    /**
     * Signs out on this device: clears the cache, leaves the push topic, drops the push token,
     * stops the token service and starts again at the splash.
     */
    protected void logout() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs off the main thread because deleteInstanceId does blocking work and can throw
        // IOException. The screen changes are posted back to the main thread.
        new Thread(() -> {
            try {
                // Settings are cleared first, so the cached user id and login flag are gone even
                // if a later step throws.
                preferenceHelper.clearAll();
                FirebaseMessaging.getInstance().unsubscribeFromTopic("bopsee_android");
                FirebaseInstanceId.getInstance().deleteInstanceId();
                final Utils utils = new Utils(activity);
                if (utils.isServiceRunning(MyFirebaseInstanceIDService.class))
                    stopService(new Intent(activity, MyFirebaseInstanceIDService.class));
                // The restart comes one second after teardown. The new-task and clear-task flags
                // drop every old screen from the back stack before this process is killed.
                handler.postDelayed(() -> runOnUiThread(() -> {
                    startActivity(new Intent(activity, SplashActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                    Runtime.getRuntime().gc();
                    Process.killProcess(Process.myPid());
                }), 1000);
                Utils.log("DashboardActivity", "logout: ");
            } catch (IOException ex) {
                // Only the token deletion throws this. By then the settings are already cleared,
                // yet the user stays on this screen and sees an error.
                runOnUiThread(() -> {
                    Toast.makeText(activity, "Logout Error", Toast.LENGTH_SHORT).show();
                });
                Utils.log("DashboardActivity", "logout: " + ex.getLocalizedMessage());
            }
        }).start();
    }
}
