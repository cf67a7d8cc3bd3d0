// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: the sign-in screen, offering the stand-in's signed-in account.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sign-in screen started by the LoginButton. "Continue" returns RESULT_OK with the requested
 * permissions as granted (or, with no usable account, RESULT_OK with an error message);
 * "Cancel" or Back returns RESULT_CANCELED.
 */
public class FacebookActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    private static final String EXTRA_ERROR = "com.facebook.login.error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds a local screen in code that talks to no server, instead of the SDK's Facebook
        // sign-in page or browser tab.
        super.onCreate(savedInstanceState);

        int pad = dp(24);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("facebook");
        title.setTextColor(Color.rgb(0x18, 0x77, 0xF2));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(this);
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad, 0, pad);
        JSONObject account = FacebookAccount.readOrNull();
        if (account != null) {
            String name = account.optString("name", "");
            message.setText("Continue as " + (name.isEmpty() ? account.optString("id") : name) + "?");
        } else {
            message.setText("No Facebook account is signed in on this device.");
        }
        root.addView(message);

        Button continueButton = new Button(this);
        continueButton.setText("Continue");
        continueButton.setOnClickListener(v -> onContinue());
        root.addView(continueButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(v -> onCancel());
        root.addView(cancelButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void onContinue() {
        Intent result = new Intent();
        try {
            FacebookAccount.read();
            // Every requested permission comes back as granted, while the real sign-in lets the
            // user decline some and reports those as declined.
            ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
            result.putStringArrayListExtra(EXTRA_PERMISSIONS,
                    permissions != null ? permissions : new ArrayList<String>());
        } catch (FacebookException e) {
            result.putExtra(EXTRA_ERROR, e.getMessage());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        onCancel();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
