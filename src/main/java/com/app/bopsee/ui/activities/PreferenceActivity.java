package com.app.bopsee.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.appyvet.materialrangebar.RangeBar;

/**
 * The user's match preferences, opened after sign-up or from the app ("from_app").
 */
public class PreferenceActivity extends BaseActivity {

    RangeBar barAge;
    RangeBar barHeight;
    CTvR tvAge;
    CTvR tvHeight;
    CTvR tvGender;
    Toolbar toolbar;
    CTvR tvEthnicityP;
    CTvR tvVersion;
    LinearLayout llExtra;
    CTvR tvLocationP;
    LinearLayout llOptional;
    CTvB tvBack;
    CTvB tvSubmitP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
    }

    public void onViewClicked(View view) {
    }

    public void onViewClicked() {
    }

    public void onViewClicked1(View view) {
    }
}
