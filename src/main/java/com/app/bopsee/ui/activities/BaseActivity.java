package com.app.bopsee.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.app.bopsee.network.ApiClient;
import com.app.bopsee.network.ApiInterface;
import com.app.bopsee.utils.CustomToast;
import com.app.bopsee.utils.PreferenceHelper;
import com.app.bopsee.utils.Progress;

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
}
