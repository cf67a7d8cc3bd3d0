/*
 * Shows the help and support layout on create; it extends AppCompatActivity directly and holds no
 * state or logic.
 */
package com.app.bopsee.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.bopsee.R;

public class HelpSupportActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_support);
    }
}
