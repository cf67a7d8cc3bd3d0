/*
 * Shows a five-page swipeable intro with a page indicator and offers two ways on:
 * FbImportActivity, or FirebaseUI phone sign-in. Swiping changes the logo and footer text colours
 * to suit each page, and the footer links open the terms and privacy pages through an app chooser.
 * Phone sign-in starts with request code 123. When it returns OK, the Firebase user's phone number
 * is posted to the phone-login endpoint, and a status of 1 stores the returned profile in
 * preferences before opening DashboardActivity or UserInfoActivity. No request is sent unless a
 * non-empty value is already stored under "fcmid".
 */
package com.app.bopsee.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.adapter.HomeAdapter;
import com.app.bopsee.network.response.FbSignup;
import com.app.bopsee.notification.MyFirebaseInstanceIDService;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class GettingStartActivity extends BaseActivity {

    private static final String TAG = "GettingStartActivity";

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so nothing may touch them before
     * that call.
     */
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.tv_privacy)
    CTvR tvPrivacy;
    @BindView(R.id.img_bopsee)
    ImageView imgBopsee;
    @BindView(R.id.tv_tc)
    CTvR tvTc;
    @BindView(R.id.tv_and)
    CTvR tvAnd;
    @BindView(R.id.tv_pp)
    CTvR tvPp;
    @BindView(R.id.btn_fb_login)
    Button btnFbLogin;
    @BindView(R.id.btn_number_login)
    Button btnNumberLogin;

    /**
     * The pages are built and handed to HomeAdapter before the indicator is linked with
     * setViewPager. configurePageIndicator runs last, so its settings apply to an indicator
     * already tied to this pager.
     */
    private void initViewPager() {

        final HomeAdapter adapter = new HomeAdapter();
        adapter.setPages(createIntroViews());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the list order in createIntroViews: 0 is intro1, 1 is intro4, 2
                // is intro2, 3 is intro3 and 4 is intro5. ViewPager does not fire onPageSelected
                // for the first page shown, so page 0's look comes from the layout until the user
                // swipes back to it.
                Utils.log("GettingStartActivity", "onPageSelected() called with: position = [" + position + "]");

                // Logo and footer text colours follow the background of the current intro page
                if(position==0) {
                    imgBopsee.setImageResource(R.drawable.logo_white);
                    imgBopsee.setVisibility(View.VISIBLE);
                    tvPrivacy.setTextColor(getResources().getColor(R.color.grey));
                    tvTc.setTextColor(getResources().getColor(R.color.grey));
                    tvAnd.setTextColor(getResources().getColor(R.color.grey));
                    tvPp.setTextColor(getResources().getColor(R.color.grey));
                }else if(position==1) {
                    imgBopsee.setImageResource(R.drawable.logo_white);
                    imgBopsee.setVisibility(View.VISIBLE);
                    tvPrivacy.setTextColor(getResources().getColor(R.color.white));
                    tvTc.setTextColor(getResources().getColor(R.color.white));
                    tvAnd.setTextColor(getResources().getColor(R.color.white));
                    tvPp.setTextColor(getResources().getColor(R.color.white));
                }else if(position==2) {
                    imgBopsee.setImageResource(R.drawable.logo_grey_big);
                    imgBopsee.setVisibility(View.VISIBLE);
                    tvPrivacy.setTextColor(getResources().getColor(R.color.grey));
                    tvTc.setTextColor(getResources().getColor(R.color.grey));
                    tvAnd.setTextColor(getResources().getColor(R.color.grey));
                    tvPp.setTextColor(getResources().getColor(R.color.grey));
                }else if(position==3) {
                    imgBopsee.setImageResource(R.drawable.logo_white);
                    imgBopsee.setVisibility(View.VISIBLE);
                    tvPrivacy.setTextColor(getResources().getColor(R.color.grey));
                    tvTc.setTextColor(getResources().getColor(R.color.grey));
                    tvAnd.setTextColor(getResources().getColor(R.color.grey));
                    tvPp.setTextColor(getResources().getColor(R.color.grey));
                }else if(position==4) {
                    // Only this page hides the logo, which is why every other branch sets VISIBLE
                    // again. Swiping from page 4 back to page 3, for example, restores the white
                    // logo.
                    imgBopsee.setVisibility(View.GONE);
                    tvPrivacy.setTextColor(getResources().getColor(R.color.grey));
                    tvTc.setTextColor(getResources().getColor(R.color.grey));
                    tvAnd.setTextColor(getResources().getColor(R.color.grey));
                    tvPp.setTextColor(getResources().getColor(R.color.grey));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pageIndicatorView.setViewPager(viewPager);
        configurePageIndicator();
    }


    /**
     * The colour branches in onPageSelected depend on this order, so reordering these lines
     * without updating them pairs the wrong logo and text colours with a page.
     */
    private List<View> createIntroViews() {
        List<View> views = new ArrayList<>();
        views.add(createIntroView(R.drawable.intro1));
        views.add(createIntroView(R.drawable.intro4));
        views.add(createIntroView(R.drawable.intro2));
        views.add(createIntroView(R.drawable.intro3));
        views.add(createIntroView(R.drawable.intro5));
        return views;
    }

    /**
     * Each page is a bare View whose only content is the drawable set as its background, so it has
     * no layout or child views.
     */
    private View createIntroView(int drawable) {

        View view = new View(GettingStartActivity.this);
        view.setBackground(getResources().getDrawable(drawable));
        return view;

    }

    /**
     * These settings only affect appearance: scaling dots of radius 4, laid out horizontally, with
     * no right-to-left mirroring, and animation that follows the swipe.
     */
    private void configurePageIndicator() {

        pageIndicatorView.setAnimationType(AnimationType.SCALE);
        pageIndicatorView.setRadius(4);
        pageIndicatorView.setOrientation(Orientation.HORIZONTAL);
        pageIndicatorView.setRtlMode(RtlMode.Off);
        pageIndicatorView.setInteractiveAnimation(true);
        pageIndicatorView.setAutoVisibility(true);
        pageIndicatorView.setDynamicCount(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and the binding must happen before
        // initViewPager, which uses the bound pager, indicator, logo and footer views.
        setContentView(R.layout.activity_getting_start);
        ButterKnife.bind(this);
        initViewPager();

        // Each footer link goes through a chooser, so the user picks the app that opens the page
        // every time.
        tvTc.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sampleapp.example/terms/"));
            startActivity(Intent.createChooser(intent, "Choose App"));
        });
        tvPp.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sampleapp.example/privacy/"));
            startActivity(Intent.createChooser(intent, "Choose App"));
        });
    }

    @OnClick({R.id.btn_fb_login, R.id.btn_number_login})
    public void onViewClicked(View view) {
        // ButterKnife's @OnClick sends clicks from both buttons here, and the view id tells them
        // apart.
        switch (view.getId()) {
            case R.id.btn_fb_login:
                // This path finishes the intro, so Back does not return to it. The phone path
                // keeps the activity alive because its result comes back to onActivityResult.
                startActivity(new Intent(GettingStartActivity.this, FbImportActivity.class));
                finish();
                break;
            case R.id.btn_number_login:

                // The FirebaseUI flow offers phone sign-in only, with US as the preset country.
                // The request code 123 must match the check in onActivityResult.
                AuthUI.IdpConfig phoneConfig = new AuthUI.IdpConfig.PhoneBuilder()
                        .setDefaultCountryIso("us")
                        .build();
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setTosUrl("http://www.sampleapp.example/terms/")
                                .setAvailableProviders(Collections.singletonList(phoneConfig))
                                .setPrivacyPolicyUrl("http://www.sampleapp.example/privacy/")
                                .setLogo(R.mipmap.ic_launcher_round)
                                .setIsSmartLockEnabled(true)
                                .build(),
                        123);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            // The response is read before the result code is checked, because a null response on a
            // non-OK result is how a cancelled sign-in is told apart from a real error.
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // Successfully signed in
            if (resultCode == RESULT_OK) {
                // The phone number comes from FirebaseAuth's current user, not from the
                // IdpResponse.
                submitPhoneLogin(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
                Utils.log(TAG, "onActivityResult: RESULT_OK " + response.toString());


            } else {
                if (response == null) {
                    Utils.log(TAG, "onActivityResult: sign_in_cancelled");
                    return;
                }

                // Network errors are only logged, and other errors are also logged with their
                // stack. No failure shows the user anything or leaves the screen, so they can
                // simply tap the button again.
                if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
                    Utils.log(TAG, "onActivityResult: no_internet_connection");
                    return;
                }

                Utils.log(TAG, "onActivityResult: unknown_error");
                Log.e(TAG, "Sign-in error: ", response.getError());
            }
        }
    }

    /**
     * Sends the verified phone number to the server and, on status 1, stores the returned profile
     * and routes the user on. Only the three callbacks below dismiss the progress dialog.
     */
    private void submitPhoneLogin(String phoneNumber) {

        // If nothing is stored under "fcmid", this subscribes to the topic, starts
        // MyFirebaseInstanceIDService and shows an error. It then returns before any dialog or
        // request, so the login is dropped and the user must sign in again once a value has been
        // stored.
        if (preferenceHelper.getString("fcmid", "").equalsIgnoreCase("")) {
            FirebaseMessaging.getInstance().subscribeToTopic("bopsee_android");
            Intent intent = new Intent(this, MyFirebaseInstanceIDService.class);
            startService(intent);
            Toast.makeText(activity, R.string.res_device_error1, Toast.LENGTH_SHORT).show();

            return;
        }

        // The dialog cannot be cancelled, so it stays up until onResponse, onFailResponse or
        // onFailure dismisses it.
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.d_msg_loading));
        progress.showDialog();

        // ANDROID_ID is sent as the device id.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Every profile field is sent empty. Only the timezone, the stored "fcmid" value, platform
        // "2", the device id and the phone number carry data. The timezone is a zone ID string
        // such as "Europe/Paris", not an offset.
        Map<String, Object> map = new ArrayMap<>();
        map.put(AppConfig.PARAMS.user_id, "");
        map.put(AppConfig.PARAMS.userEmailKey, "");
        map.put(AppConfig.PARAMS.userFullNameKey, "");
        map.put(AppConfig.PARAMS.userFacebookIdKey, "");
        map.put(AppConfig.PARAMS.userAgeKey, "");
        map.put(AppConfig.PARAMS.userGenderKey, "");
        map.put(AppConfig.PARAMS.userSchoolKey, "");
        map.put(AppConfig.PARAMS.userBirthdateKey, "");
        map.put(AppConfig.PARAMS.userSettingsTimezoneKey, TimeZone.getDefault().getID());
        map.put(AppConfig.PARAMS.userApnsIdKey, preferenceHelper.getString("fcmid", ""));
        map.put(AppConfig.PARAMS.userPhotoUrlKey, "");
        map.put(AppConfig.PARAMS.userPlatformKey, "2");
        map.put(AppConfig.PARAMS.deviceIdKey, androidId);
        map.put(AppConfig.PARAMS.userPhoneNumKey, phoneNumber);


        Utils.log(TAG, "submitDetails: " + map.toString());

        // The map is serialised to a JSON object string and posted as the raw body, so the JSON
        // key names are exactly the AppConfig.PARAMS values.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(map)).toString());

        // 3 is passed to RetryHelper along with the call. onFailResponse handles an unsuccessful
        // HTTP response by showing a "Failed After Retry" toast plus a generic error, and
        // onFailure handles a transport error.
        RetryHelper.enqueueRetry(apiInterface.USER_PHONE_LOGIN_CALL(body), 3, new CustomCallback<FbSignup>() {

            @Override
            public void onFailResponse(int attemptNo, Call<FbSignup> call, Response<FbSignup> response) {
                progress.dismissDialog();
                Toast.makeText(activity, "Failed After Retry", Toast.LENGTH_SHORT).show();
                toast.showError(getString(R.string.msg_unexpected_error));
            }

            @Override
            public void onResponse(Call<FbSignup> call, Response<FbSignup> response) {
                FbSignup res = response.body();
                // Only status 1 counts as success. Any other value dismisses the dialog, shows the
                // server's message and keeps the user on this screen.
                if (res.getStatus() == 1) {

                    progress.dismissDialog();

                    // All profile and preference values are written between beginEdit and
                    // commitEdits as one batch. The user's closed value is stored as an int under
                    // "status".
                    preferenceHelper.beginEdit();
                    preferenceHelper.saveString("user_adddress", res.getCurrentUser().getAddress());
                    preferenceHelper.saveString("user_age", res.getCurrentUser().getAge());
                    preferenceHelper.saveString("user_bdate", res.getCurrentUser().getBirthdate());
                    preferenceHelper.saveString("user_city", res.getCurrentUser().getCity());
                    preferenceHelper.saveString("user_email", res.getCurrentUser().getEmail());
                    preferenceHelper.saveString("user_ethnicity", res.getCurrentUser().getEthnicity());
                    preferenceHelper.saveString("user_full_name", res.getCurrentUser().getFullName());
                    preferenceHelper.saveString("user_gender", res.getCurrentUser().getGender());
                    preferenceHelper.saveString("user_height", res.getCurrentUser().getHeight());
                    preferenceHelper.saveString("user_id", res.getCurrentUser().getUserId());
                    preferenceHelper.saveString("user_name", res.getCurrentUser().getUserName());
                    preferenceHelper.saveString("user_pic", res.getCurrentUser().getPhotoUrl());
                    preferenceHelper.saveString("user_ph_number", res.getCurrentUser().getPhoneNum());
                    preferenceHelper.saveString("user_school", res.getCurrentUser().getSchool());

                    preferenceHelper.saveString("user_pref_age_min", res.getCurrentUser().getPreference().getSettingsAgeMin());
                    preferenceHelper.saveString("user_pref_age_max", res.getCurrentUser().getPreference().getSettingsAgeMax());
                    preferenceHelper.saveString("user_pref_city",
                            res.getCurrentUser().getPreference().getSettingsCity());
                    preferenceHelper.saveString("user_pref_ethnicity",
                            res.getCurrentUser().getPreference().getSettingsEthnicity());
                    preferenceHelper.saveString("user_pref_gender",
                            res.getCurrentUser().getPreference().getSettingsGender());
                    preferenceHelper.saveString("user_pref_height_max",
                            res.getCurrentUser().getPreference().getSettingsHeightMax());
                    preferenceHelper.saveString("user_pref_height_min",
                            res.getCurrentUser().getPreference().getSettingsHeightMin());
                    preferenceHelper.saveString("user_pref_timezone",
                            res.getCurrentUser().getPreference().getSettingsTimezone());

                    preferenceHelper.saveInt("status", res.getCurrentUser().getClosed());
                    preferenceHelper.commitEdits();
                    // A filled-in ethnicity means the profile is complete
                    if (!TextUtils.isEmpty(res.getCurrentUser().getEthnicity())) {
                        // Only a complete profile sets "login" to true; the other branch leaves
                        // that flag untouched. Both branches finish this activity, so Back cannot
                        // return to the intro.
                        preferenceHelper.beginEdit();
                        preferenceHelper.saveBoolean("login", true);
                        preferenceHelper.commitEdits();
                        openActivity(DashboardActivity.class);
                        finish();
                    } else {
                        openActivity(UserInfoActivity.class);
                        finish();
                    }


                } else {
                    progress.dismissDialog();
                    toast.showError(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<FbSignup> call, Throwable t) {
                // A transport failure dismisses the dialog, shows the no-network message and logs
                // the cause, leaving the user here to try again.
                progress.dismissDialog();
                toast.showNoNetwork();
                Utils.log(TAG, "onFailure: " + t.getMessage());

            }
        });
    }
}
