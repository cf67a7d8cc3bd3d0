// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in flow needs Google's servers: the sign-in screen, which signs in with the phone number typed into it.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Locale;

/**
 * The sign-in screen: one phone number field and a "Sign in" button. With a network it signs the
 * {@link FirebaseAuth} user in with the number and returns RESULT_OK; without one it returns
 * RESULT_CANCELED with a {@link ErrorCodes#NO_NETWORK} error. Back returns RESULT_CANCELED with
 * no data. Opened through the action "com.firebase.ui.auth.action.SIGN_IN".
 */
public class KickoffActivity extends Activity {

    private EditText phoneField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String countryIso = intent.getStringExtra(AuthUI.EXTRA_DEFAULT_COUNTRY_ISO);
        String tosUrl = intent.getStringExtra(AuthUI.EXTRA_TOS_URL);
        String privacyUrl = intent.getStringExtra(AuthUI.EXTRA_PRIVACY_POLICY_URL);

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        phoneField = new EditText(this);
        phoneField.setId(View.generateViewId());
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneField.setSingleLine(true);
        phoneField.setHint(TextUtils.isEmpty(countryIso) ? "Phone number"
                : "Phone number (" + countryIso.toUpperCase(Locale.US) + ")");
        layout.addView(phoneField, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button signIn = new Button(this);
        signIn.setId(View.generateViewId());
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        layout.addView(signIn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (tosUrl != null || privacyUrl != null) {
            TextView terms = new TextView(this);
            terms.setPadding(0, padding, 0, 0);
            terms.setText("By signing in you accept"
                    + (tosUrl != null ? " the terms of service (" + tosUrl + ")" : "")
                    + (tosUrl != null && privacyUrl != null ? " and" : "")
                    + (privacyUrl != null ? " the privacy policy (" + privacyUrl + ")" : "") + ".");
            layout.addView(terms);
        }
        setContentView(layout);
    }

    private void signIn() {
        String number = phoneField.getText().toString().trim();
        // Only an empty field is rejected; FirebaseUI also rejects a number it cannot parse as
        // valid.
        if (number.isEmpty()) {
            phoneField.setError("Enter your phone number");
            return;
        }
        if (!isOnline()) {
            setResult(RESULT_CANCELED, IdpResponse.failure(
                    new FirebaseUiException(ErrorCodes.NO_NETWORK, "No internet connection")).toIntent());
            finish();
            return;
        }
        // Signs in at once with the typed number; FirebaseUI's phone flow first sends an SMS code
        // and signs in only after it is verified.
        FirebaseAuth.getInstance().signInWithPhoneNumber(number);
        setResult(RESULT_OK, IdpResponse.success("phone", number).toIntent());
        finish();
    }

    @SuppressWarnings("deprecation")
    private boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state can't be read: try to sign in anyway.
            return true;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
