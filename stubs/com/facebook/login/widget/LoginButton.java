// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-android-sdk), which needs Facebook's servers: the sign-in button, signing in through the stand-in's FacebookActivity.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * "Continue with Facebook" / "Log out" button. A click first runs the listener given to
 * {@link #setOnClickListener}, then the button's own action: signing in through
 * {@link FacebookActivity} (request code 64206) or, when signed in, signing out.
 */
public class LoginButton extends Button {

    /** CallbackManager's request code for a sign-in. */
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final String EXTRA_PERMISSIONS = "com.facebook.login.permissions";
    private static final String EXTRA_ERROR = "com.facebook.login.error";
    private static final String ACCOUNT_PROPERTY = "facebook.me";
    private static final SecureRandom RANDOM = new SecureRandom();

    private List<String> readPermissions;
    private OnClickListener externalListener;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        readPermissions = Collections.emptyList();
        super.setOnClickListener(this::onButtonClick);
        updateText();
    }

    /** The permissions asked for at sign-in. */
    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    /** Sends the outcome of sign-ins started by this button to the callback. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, use CallbackManager.Factory.create().");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> {
                    onLoginResult(resultCode, data, callback);
                    return true;
                });
    }

    /** Keeps the listener to run before the button's own action; it does not replace that action. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateText();
    }

    private void updateText() {
        setText(AccessToken.getCurrentAccessToken() == null ? "Continue with Facebook" : "Log out");
    }

    private void onButtonClick(View view) {
        if (externalListener != null) {
            externalListener.onClick(view);
        }
        // Signs out at once; the SDK's button by default first shows a confirmation dialog and
        // signs out only if the user confirms.
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken.setCurrentAccessToken(null);
            updateText();
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new FacebookException("The LoginButton is not inside an Activity.");
        }
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(readPermissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Turns FacebookActivity's result into the current token and a callback call. */
    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        if (data != null && data.getStringExtra(EXTRA_ERROR) != null) {
            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            return;
        }
        String userId;
        try {
            // The user id comes from the "facebook.me" system property holding the account's JSON;
            // the SDK instead takes the token, user id included, from the result FacebookActivity
            // returns.
            String text = System.getProperty(ACCOUNT_PROPERTY);
            userId = text == null ? "" : new JSONObject(text).optString("id", "");
        } catch (JSONException e) {
            userId = "";
        }
        if (userId.isEmpty()) {
            callback.onError(new FacebookException("No usable Facebook account is signed in on this device."));
            return;
        }
        List<String> granted = data == null ? null : data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        Set<String> grantedSet = new LinkedHashSet<>(granted != null ? granted : readPermissions);
        // The token string is made locally by newTokenString and no permission is ever reported as
        // denied; the SDK receives the token from Facebook's servers.
        AccessToken token = new AccessToken(newTokenString(), userId, grantedSet, Collections.<String>emptySet());
        AccessToken.setCurrentAccessToken(token);
        updateText();
        callback.onSuccess(new LoginResult(token, grantedSet, Collections.<String>emptySet()));
    }

    private static String newTokenString() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder text = new StringBuilder("EAA");
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}
