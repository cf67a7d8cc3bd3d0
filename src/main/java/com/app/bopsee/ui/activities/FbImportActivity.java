/*
 * Signs a user in with Facebook and registers them with the app's server. On start, the activity
 * either reuses a stored access token or clicks the login button, whose callback stores the
 * LoginResult. Tapping accept then runs a Graph "me" request and turns its answer into an age, id,
 * photo and likes, which go to submitDetails. submitDetails posts a login body, saves the returned
 * user fields in preferences and calls sendLikes, which posts the liked names and then opens the
 * dashboard or the user info screen. The loginResult and profileComplete fields carry state
 * between these asynchronous steps, and the progress dialog stays open from submitDetails until
 * sendLikes answers.
 */
package com.app.bopsee.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.model.LikesPojo;
import com.app.bopsee.network.response.CommonLikes;
import com.app.bopsee.network.response.FbSignup;
import com.app.bopsee.notification.MyFirebaseInstanceIDService;
import com.app.bopsee.ui.customViews.CBtnR;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FbImportActivity extends BaseActivity {

    @BindView(R.id.btn_accept)
    CBtnR btnAccept;
    @BindView(R.id.login_button)
    LoginButton loginButton;

    /**
     * Receives the results that onActivityResult forwards; the callback registered on the login
     * button is reached through it.
     */
    private CallbackManager callbackManager;
    /**
     * Set in submitDetails when the server's user has an ethnicity, and read by sendLikes to pick
     * the next screen; it stays false when no ethnicity comes back.
     */
    private boolean profileComplete = false;
    /**
     * Token and permissions used by fetchProfile; filled by onPostCreate from a stored token or by
     * the login callback's onSuccess.
     */
    private LoginResult loginResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_fb_import);
        ButterKnife.bind(this);
        // Must exist before the login button registers its callback in onViewClicked(), which
        // onPostCreate can trigger.
        callbackManager = CallbackManager.Factory.create();
        printKeyHash(this);

        // The email, birthday and likes fields asked for in fetchProfile depend on these
        // permissions being granted.
        loginButton.setReadPermissions(Arrays.asList("email", "public_profile", "user_birthday", "user_friends", "user_likes"));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the views and callback manager are ready. A stored token is
        // wrapped in a LoginResult so accept can go on without a new login; otherwise the
        // simulated click reaches the bound onViewClicked(), which registers the callback.
        if (isLoggedIn()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            loginResult = new LoginResult(accessToken, accessToken.getPermissions(), accessToken.getDeclinedPermissions());
        } else {
            loginButton.performClick();
        }
    }

    @OnClick(R.id.btn_accept)
    public void onViewClicked(View view) {
        // Relies on loginResult having been set by onPostCreate or onSuccess; the profile request
        // is asynchronous and the rest of the flow continues from its answer.
        fetchProfile(loginResult);
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding lets the FacebookCallback registered in onViewClicked() see the login
        // outcome; without it, onSuccess, onCancel and onError would not fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.login_button)
    public void onViewClicked() {
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Utils.log("FbImportActivity", "onSuccess() called with: loginResult = [" + loginResult.getAccessToken() + "]");
                // Only stores the result; nothing is fetched until the user taps accept.
                FbImportActivity.this.loginResult = loginResult;
            }

            @Override
            public void onCancel() {
                // Cancelling or failing the login closes the screen, so accept is never reached
                // through this path without a result.
                finish();
            }

            @Override
            public void onError(FacebookException exception) {
                toast.showError(exception.getLocalizedMessage());
                finish();
            }
        });
    }

    private void fetchProfile(LoginResult loginResult) {
        // Graph "me" request; the lambda runs when the answer arrives, and all parsing and the
        // server call start from there.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                (jsonObject, response) -> {
                    try {
                        Log.i("Response", response.toString());
                        // age starts at "17", so a missing or partial birthday leaves it below 18
                        // and submitDetails stops with the age message.
                        String age = "17", birthday = "";
                        String email, first_name = "", last_name = "", name = "", gender = "", likes = "", fb_id = "", prof_pic = "";
                        // Email is required; without it nothing is sent and the user is asked to
                        // verify the address on Facebook.
                        if (response.getJSONObject().has("email")) {
                            if (response.getJSONObject().has("birthday")) {
                                birthday = response.getJSONObject().getString("birthday");
                                // Facebook gives MM/DD/YYYY, or only MM/DD or YYYY as the user
                                // shares it: only a whole date gives the age. getAge takes a
                                // zero-based month
                                String[] stringArray = birthday.split("/");
                                if (stringArray.length == 3) {
                                    // Example: "07/04/1990" splits into 07, 04 and 1990, so getAge
                                    // receives year 1990, month 6 and day 4.
                                    age = Utils.getAge(Integer.parseInt(stringArray[2]), Integer.parseInt(stringArray[0]) - 1, Integer.parseInt(stringArray[1]));
                                }
                            }
                            email = response.getJSONObject().getString("email");
                            if (response.getJSONObject().has("first_name")) {
                                first_name = response.getJSONObject().getString("first_name");
                            }
                            if (response.getJSONObject().has("last_name")) {

                                last_name = response.getJSONObject().getString("last_name");
                            }
                            if (response.getJSONObject().has("gender")) {

                                gender = response.getJSONObject().getString("gender");
                            }
                            if (response.getJSONObject().has("name")) {

                                name = response.getJSONObject().getString("name");
                            }
                            if (response.getJSONObject().has("likes")) {

                                // The likes value is the nested JSON object kept as text; it is
                                // parsed into LikesPojo further down.
                                likes = response.getJSONObject().getString("likes");
                            }

                            // Right after a fresh login the profile may not be loaded yet; the
                            // "me" answer holds the same id. The link is there only when granted.
                            Profile profile = Profile.getCurrentProfile();
                            fb_id = profile != null ? profile.getId() : response.getJSONObject().getString("id");
                            Log.w("Link", String.valueOf(profile != null ? profile.getLinkUri() : null));
                            if (Profile.getCurrentProfile() != null) {
                                // The picture URL comes only from a loaded profile, at 200 by 200;
                                // otherwise prof_pic stays empty and an empty photo URL is sent.
                                prof_pic = Profile.getCurrentProfile().getProfilePictureUri(200, 200).toString();

                            }
                            Log.w("LoginEmail", email);
                            Log.w("LoginFirstName", first_name);
                            Log.w("LoginLastName", last_name);
                            Log.w("Loginname", name);
                            Log.w("LoginGender", gender);
                            Log.w("Loginbirthday", birthday);
                            Log.e("Loginlikes", likes);
                            Log.w("LoginProfilePic: ", prof_pic);

                            LikesPojo likesPojo = null;
                            // With no likes the pojo stays null, and sendLikes then sends an empty
                            // likes string.
                            if (!TextUtils.isEmpty(likes)) {
                                likesPojo = new Gson().fromJson(likes, new TypeToken<LikesPojo>() {
                                }.getType());
                                Utils.log("FbImportActivity", "getDetails: " + likesPojo.getLikes().size());
                            }
                            submitDetails(fb_id, email, name, gender, birthday, prof_pic, likesPojo, age);
                        } else {
                            Toast.makeText(FbImportActivity.this, "Verify the email address associated with your Facebook account", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        toast.showError("Parsing Error: " + e.getLocalizedMessage());
                        Utils.log("FbImportActivity", "getError: " + e.getLocalizedMessage());

                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString(
                "fields",
                "id,first_name,last_name,name,gender,picture,email,birthday,likes.limit(100)"
        );
        request.setParameters(parameters);
        // Returns at once; the lambda above handles the answer.
        request.executeAsync();
    }

    /*
     * submit details login api call
     * */
    private void submitDetails(String fb_id, String email, String name, String gender, String birthday,
                               String prof_pic, LikesPojo likesPojo, String age) {
        {
            // A stored FCM id under "fcmid" is a precondition for the login call.
            String myFCMId = preferenceHelper.getString("fcmid", "");

            // Without a stored id, the method subscribes to the topic, starts the id service and
            // stops with a message, so the user has to tap accept again to retry.
            if (myFCMId.equalsIgnoreCase("")) {
                FirebaseMessaging.getInstance().subscribeToTopic("bopsee_android");
                startService(new Intent(this, MyFirebaseInstanceIDService.class));
                Toast.makeText(activity, R.string.res_device_error1, Toast.LENGTH_SHORT).show();
                return;
            }
            // age is a numeric string here, either from getAge or the default "17". The check runs
            // before the dialog opens, so an early return leaves nothing to close.
            if (Integer.parseInt(age) < 18) {
                Toast.makeText(activity, "You must be 18 years or older", Toast.LENGTH_SHORT).show();
                return;
            }
            // The user cannot dismiss the dialog; it is closed by this method's failure paths or
            // by sendLikes.
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.d_msg_loading));
            progress.showDialog();
            String id = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            Map<String, String> params = new ArrayMap<>();
            // The Facebook id fills both the user id key and the Facebook id key.
            params.put(AppConfig.PARAMS.user_id, fb_id);
            params.put(AppConfig.PARAMS.userEmailKey, email);
            params.put(AppConfig.PARAMS.userFullNameKey, name);
            params.put(AppConfig.PARAMS.userFacebookIdKey, fb_id);
            params.put(AppConfig.PARAMS.userAgeKey, age);
            params.put(AppConfig.PARAMS.userGenderKey, Utils.toGenderCode(gender));
            params.put(AppConfig.PARAMS.userSchoolKey, "");
            params.put(AppConfig.PARAMS.userBirthdateKey, birthday);
            // Sends the device's timezone id, such as "Asia/Kolkata".
            params.put(AppConfig.PARAMS.userSettingsTimezoneKey, TimeZone.getDefault().getID());
            // Read again from preferences; it equals myFCMId, because the empty case returned
            // above.
            params.put(AppConfig.PARAMS.userApnsIdKey, preferenceHelper.getString("fcmid", ""));
            params.put(AppConfig.PARAMS.userPhotoUrlKey, prof_pic);
            params.put(AppConfig.PARAMS.userPlatformKey, "2");
            params.put(AppConfig.PARAMS.deviceIdKey, id);

            Utils.log("FbImportActivity", "submitDetails: " + params.toString());

            // The map becomes one flat JSON object of strings, sent as UTF-8 JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(params).toString());
            // 3 is passed as RetryHelper's count argument. onFailResponse shows "Failed After
            // Retry" and onFailure the no-network message, and both close the dialog.
            RetryHelper.enqueueRetry(apiInterface.USER_FBLLOGIN_CALL(body), 3, new CustomCallback<FbSignup>() {
                @Override
                public void onFailResponse(int errorCode, Call<FbSignup> call, Response<FbSignup> response) {
                    progress.dismissDialog();
                    Toast.makeText(activity, "Failed After Retry", Toast.LENGTH_SHORT).show();
                    toast.showError(getString(R.string.msg_unexpected_error));
                }

                @Override
                public void onResponse(Call<FbSignup> call, Response<FbSignup> response) {
                    FbSignup fbSignup = response.body();
                    // Status 1 means the login was accepted; any other status closes the dialog
                    // and shows the server's message.
                    if (fbSignup.getStatus() == 1) {

                        // All fields are written between beginEdit and commitEdits, so they are
                        // committed together.
                        preferenceHelper.beginEdit();
                        preferenceHelper.saveString("user_adddress", fbSignup.getCurrentUser().getAddress());
                        preferenceHelper.saveString("user_age", fbSignup.getCurrentUser().getAge());
                        preferenceHelper.saveString("user_bdate", fbSignup.getCurrentUser().getBirthdate());
                        preferenceHelper.saveString("user_city", fbSignup.getCurrentUser().getCity());
                        preferenceHelper.saveString("user_email", fbSignup.getCurrentUser().getEmail());
                        preferenceHelper.saveString("user_ethnicity", fbSignup.getCurrentUser().getEthnicity());
                        preferenceHelper.saveString("user_full_name", fbSignup.getCurrentUser().getFullName());
                        preferenceHelper.saveString("user_gender", fbSignup.getCurrentUser().getGender());
                        preferenceHelper.saveString("user_height", fbSignup.getCurrentUser().getHeight());
                        preferenceHelper.saveString("user_id", fbSignup.getCurrentUser().getUserId());
                        preferenceHelper.saveString("user_name", fbSignup.getCurrentUser().getUserName());
                        preferenceHelper.saveString("user_pic", fbSignup.getCurrentUser().getPhotoUrl());
                        preferenceHelper.saveString("user_ph_number", fbSignup.getCurrentUser().getPhoneNum());
                        preferenceHelper.saveString("user_school", fbSignup.getCurrentUser().getSchool());

                        preferenceHelper.saveString("user_pref_age_min", fbSignup.getCurrentUser().getPreference().getSettingsAgeMin());
                        preferenceHelper.saveString("user_pref_age_max", fbSignup.getCurrentUser().getPreference().getSettingsAgeMax());
                        preferenceHelper.saveString("user_pref_city", fbSignup.getCurrentUser().getPreference().getSettingsCity());
                        preferenceHelper.saveString("user_pref_ethnicity", fbSignup.getCurrentUser().getPreference().getSettingsEthnicity());
                        preferenceHelper.saveString("user_pref_gender", fbSignup.getCurrentUser().getPreference().getSettingsGender());
                        preferenceHelper.saveString("user_pref_height_max", fbSignup.getCurrentUser().getPreference().getSettingsHeightMax());
                        preferenceHelper.saveString("user_pref_height_min", fbSignup.getCurrentUser().getPreference().getSettingsHeightMin());
                        preferenceHelper.saveString("user_pref_timezone", fbSignup.getCurrentUser().getPreference().getSettingsTimezone());
                        // The user's "closed" value is kept as an int under "status".
                        preferenceHelper.saveInt("status", fbSignup.getCurrentUser().getClosed());
                        preferenceHelper.commitEdits();
                        // An empty ethnicity counts as an unfinished profile, which sends the user
                        // to UserInfoActivity once likes are sent.
                        if (!TextUtils.isEmpty(fbSignup.getCurrentUser().getEthnicity())) {
                            profileComplete = true;
                        }
                        // The dialog stays open here; sendLikes closes it when its own call ends.
                        sendLikes(fbSignup.getCurrentUser().getUserId(), likesPojo);
                    } else {
                        progress.dismissDialog();
                        toast.showError(response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<FbSignup> call, Throwable t) {
                    progress.dismissDialog();
                    toast.showNoNetwork();
                    Utils.log("FbImportActivity", "onFailure: " + t.getMessage());
                }
            });
        }
    }

    private void sendLikes(String id, LikesPojo likesPojo) {
        // Names are joined with "##": likes A, B and C give "A##B##C", a single like gives just
        // its name, and none gives an empty string.
        StringBuilder likes = new StringBuilder();

        if (likesPojo != null && likesPojo.getLikes().size() > 0) {
            String separator = "";
            for (LikesPojo.DataEntity dataEntity : likesPojo.getLikes()) {
                likes.append(separator);
                likes.append(dataEntity.getName());
                // The separator is empty only before the first name, so the string never starts or
                // ends with "##".
                separator = "##";
            }
        }

        String likesPassStr = likes.toString();

        Utils.log("FbImportActivity", "sendLikes: " + likesPassStr);

        // Sent with the server's user id passed in from submitDetails, not the Facebook id.
        RetryHelper.enqueueRetry(apiInterface.COMMON_LIKES_CALL(id, likesPassStr), 3, new CustomCallback<CommonLikes>() {
            @Override
            public void onFailResponse(int errorCode, Call<CommonLikes> call, Response<CommonLikes> response) {
                progress.dismissDialog();
                Log.e("FbImportActivity", "onFailResponse() called with: errorCode = [" + errorCode + "], call = [" + call + "], response = [" + response + "]");
                Toast.makeText(activity, "Failed After Retry", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<CommonLikes> call, Response<CommonLikes> response) {
                // Closes the dialog opened in submitDetails.
                progress.dismissDialog();
                CommonLikes commonLikes = response.body();
                Utils.log("FbImportActivity", "test : " + commonLikes.getSuccess());
                // Success 1 saves the server's likes and timezone; any other value only shows the
                // message, and the flow still moves on.
                if (commonLikes.getSuccess() == 1) {
                    preferenceHelper.beginEdit();
                    preferenceHelper.saveString("user_likes", commonLikes.getUserData().getUserFacebookLikes());
                    preferenceHelper.saveString("user_timezone", commonLikes.getUserData().getUserTimezone());
                    preferenceHelper.commitEdits();
                } else {

                    Utils.log("FbImportActivity", "err : " + response.body().getMessage());
                    toast.showError(response.body().getMessage());
                }
                // Runs whether or not the likes were saved. A complete profile marks the user as
                // logged in and opens the dashboard; otherwise UserInfoActivity collects the rest.
                // Either way this screen finishes.
                if (profileComplete) {
                    preferenceHelper.beginEdit();
                    preferenceHelper.saveBoolean("login", true);
                    preferenceHelper.commitEdits();

                    openActivity(DashboardActivity.class);
                    finish();
                } else {
                    openActivity(UserInfoActivity.class);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<CommonLikes> call, Throwable t) {
                progress.dismissDialog();
                toast.showNoNetwork();
                Utils.log("FbImportActivity", "onFailure: " + t.getMessage());
            }
        });
    }

    /*
     * create the hash key of my application
     * */

    public void printKeyHash(Context context) {
        PackageInfo packageInfo;
        try {
            // Reads the signing certificates of this app's own package.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES); // <-- note getPackageName not getCallingPackage
            for (Signature signature : packageInfo.signatures) {
                // Each certificate is hashed with SHA, Base64 encoded and written to the error
                // log. Any failure is only logged, so onCreate carries on.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String signatureHash = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));
                Log.e("FbImportActivity", "printHashKey() Hash Key: " + signatureHash);
            }
        } catch (Exception e) {
            Log.e("FbImportActivity", "printHashKey()", e);
        }
    }
}
