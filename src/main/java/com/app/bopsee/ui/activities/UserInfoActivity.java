/*
 * Lets the user fill in or edit a profile and send it to the server. onPostCreate fills the form
 * from stored preferences, loads the stored photo with Glide, requests the city list and builds
 * the choice lists. Taps on the age, gender, height and location rows reuse one bottom dialog,
 * while ethnicity gets its own checkable list. A new photo goes from the camera or gallery through
 * an oval 1:1 crop into the picture bitmap. On submit the fields are checked in order and sent as
 * JSON with the Base64 photo; a successful reply is saved to preferences and the screen closes,
 * opening PreferenceActivity first when from_app was not set.
 */
package com.app.bopsee.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.adapter.EthnicityAdapter;
import com.app.bopsee.model.PrefSelector;
import com.app.bopsee.network.response.UpdateProfile;
import com.app.bopsee.ui.customViews.CEtR;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.img_user_i)
    CircleImageView imgUserI;
    @BindView(R.id.tv_back)
    CTvB tvBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_age_i)
    CTvR tvAgeI;
    @BindView(R.id.tv_location_i)
    CTvR tvLocationI;
    @BindView(R.id.tv_gender_i)
    CTvR tvGenderI;
    @BindView(R.id.tv_height_i)
    CTvR tvHeightI;
    @BindView(R.id.tv_ethnicity_i)
    CTvR tvEthnicityI;
    @BindView(R.id.et_name_i)
    CEtR etNameI;
    @BindView(R.id.et_uname_i)
    CEtR etUnameI;
    @BindView(R.id.et_email_i)
    CEtR etEmailI;
    @BindView(R.id.et_phone_i)
    CEtR etPhoneI;
    @BindView(R.id.tv_submit_e)
    CTvB tvSubmitE;
    /**
     * Maps each city name from the city response to its value, which submitProfile sends as the
     * timezone; it starts empty and is replaced on each successful city load.
     */
    private HashMap<String, String> cityIds = new HashMap<>();
    /**
     * Sorted city names shown in the location picker, filled from the keys of cityIds once the
     * reply arrives.
     */
    private ArrayList<String> cities;
    /**
     * Set on a status 1 city reply; while false, a location tap shows the no-network toast instead
     * of the picker.
     */
    private boolean citiesLoaded = false;
    /**
     * Bottom dialog shared by the single-choice pickers; built once in setupSelectors and refilled
     * by showSelector.
     */
    private Dialog selectorDialog;
    private ArrayList<String> ages;
    private ArrayAdapter<String> selectorAdapter;
    private ArrayList<String> genders;
    private ArrayList<String> heights;
    /**
     * Holds centimetres read from preferences at start, but after a pick from the height list it
     * holds the feet-and-inches label instead.
     */
    private String height;
    /**
     * Keeps height labels in insertion order, so centimetre values that format to the same label
     * appear only once.
     */
    private LinkedHashSet<String> heightSet;
    private ArrayList<String> ethnicities;
    private ListView pickerList;
    private CTvR selectorTitle;
    /**
     * Current profile bitmap, set when the stored photo finishes loading and when a crop is
     * loaded; encodePicture sends an empty string while it is null.
     */
    private Bitmap picture;
    /**
     * True when the from_app extra is set: height and gender then count as chosen, the city can't
     * be changed here, and no PreferenceActivity follows a save.
     */
    private boolean fromApp = false;
    /**
     * When fromApp is false, submitProfile requires both; each turns true on a pick from its list.
     */
    private boolean heightSelected, genderSelected;
    /**
     * Chosen ethnicity names; the dialog's set replaces it on each toggle, and an empty set blocks
     * submit.
     */
    private Set<String> selectedEthnicities;
    /**
     * Ethnicity text as stored in preferences, names joined by commas.
     */
    private String ethnicityPref;
    private Bundle extras;


    /**
     * Binds the views and reads the from_app extra; the fields are filled later in onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        setupToolbar(toolbar);
        // The back label closes the screen without saving anything.
        tvBack.setOnClickListener((v) -> finish());

        // Keeps the keyboard hidden when the screen opens, even though it starts with editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras bundle, fromApp stays false, which selects the first-setup flow
            // throughout.
            fromApp = extras.getBoolean("from_app", false);
        }
    }

    /**
     * Runs after onCreate, so the bound views and the from_app flag are ready before the form is
     * filled.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The stored photo becomes the picture bitmap as well as the avatar, so an unchanged photo
        // is sent again on submit. picture stays null until this load finishes, and a submit
        // before then sends no photo.
        Glide.with(activity)
                .load(preferenceHelper.getString("user_pic", ""))
                .asBitmap()
                .fitCenter().placeholder(R.drawable.sample_user).thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        picture = resource;
                        imgUserI.setImageBitmap(resource);
                    }
                });
        // 92 cm is the bottom of the height list; a stored "0" is also treated as unset and
        // becomes 92 just below.
        height = preferenceHelper.getString("user_height", "92");
        tvLocationI.setText(TextUtils.isEmpty(preferenceHelper.getString("user_city", "")) ? "Select City" : preferenceHelper.getString("user_city", ""));

        if (height.equalsIgnoreCase("0")) {
            height = "92";
        }
        ethnicityPref = preferenceHelper.getString("user_ethnicity", "");

        if (TextUtils.isEmpty(ethnicityPref)) {
            selectedEthnicities = new HashSet<>();
        } else {
            // The label below joins with ", " and that text is what gets saved, so a reload of
            // "A, B" splits at the comma and the spaces beside it into "A" and "B".
            selectedEthnicities = new HashSet<>(Arrays.asList(ethnicityPref.split("\\s*,\\s*")));
            // HashSet order need not match the saved order, so the label may list names
            // differently from the stored text, for example "A, B" shown as "B, A".
            tvEthnicityI.setText(selectedEthnicities.toString().replace("[", "").replace("]", "").trim());
        }

        // With from_app set, stored height (converted from cm, default "92") and gender code
        // (default "1") are shown and count as chosen. Otherwise prompt labels show and must be
        // replaced by picks.
        if (fromApp) {
            tvHeightI.setText(Utils.cmToFeetInches(height));
            tvGenderI.setText(Utils.toGenderName(preferenceHelper.getString("user_gender", "1")));
            heightSelected = true;
            genderSelected = true;
        } else {
            genderSelected = false;
            heightSelected = false;
            tvHeightI.setText(R.string.res_sel_height);
            tvGenderI.setText(R.string.res_sel_gender);
        }
        Utils.log("UserInfoActivity", "selected EthncityList: " + selectedEthnicities.size());
        etNameI.setText(preferenceHelper.getString("user_full_name", ""));
        etUnameI.setText(preferenceHelper.getString("user_name", ""));
        etEmailI.setText(preferenceHelper.getString("user_email", ""));
        tvAgeI.setText(preferenceHelper.getString("user_age", "18"));
        etPhoneI.setText(preferenceHelper.getString("user_ph_number", "---"));
        // The phone number is display only and is not part of the update body.
        etPhoneI.setEnabled(false);
        // setupSelectors must run before any picker tap, since showSelector uses the dialog, list
        // and title it creates.
        loadCities();
        setupSelectors();
    }

    /**
     * Creates the picker lists and the shared dialog. Ages run from 18 to 110 and heights cover 92
     * to 244 cm as feet-and-inches labels.
     */
    private void setupSelectors() {
        ages = new ArrayList<>();
        genders = new ArrayList<>();
        heights = new ArrayList<>();
        // Ethnicities come from the fixed array in AppConfig and are not fetched.
        ethnicities = new ArrayList<>(Arrays.asList(AppConfig.EXTRA.ethnicities));
        Utils.log("UserInfoActivity", "EthncityList: " + ethnicities.toString());
        heightSet = new LinkedHashSet<>();
        // Gender, age and height choices are built off the main thread
        new Thread(() -> {
            genders.add("Male");
            genders.add("Female");
            for (int i = 18; i < 111; i++) {
                ages.add(String.valueOf(i));
            }
            for (int i = 92; i <= 244; i++) {
                heightSet.add(Utils.cmToFeetInches(String.valueOf(i)));
            }
            // Only the deduplicated labels are copied, so a height row's position indexes this
            // list and not a centimetre value.
            heights.addAll(heightSet);
        }).start();
        View view = getLayoutInflater().inflate(R.layout.dialog_location_selector, null);
        selectorDialog = new Dialog(activity, R.style.MaterialDialogSheet);
        selectorDialog.setContentView(view);
        selectorDialog.setCancelable(true);
        selectorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        selectorDialog.getWindow().setGravity(Gravity.BOTTOM);
        // These fields keep the dialog's list and title for reuse; openEthnicitySelector declares
        // locals with the same names that hide them.
        pickerList = selectorDialog.findViewById(R.id.list_location);
        selectorTitle = selectorDialog.findViewById(R.id.tv_selector);
    }

    /**
     * Posts the user id as JSON; on status 1 it turns the "cites" object of name-to-value pairs
     * into cityIds and a sorted list of names.
     */
    private void loadCities() {

        // The list is replaced at once, so it stays empty until this reply lands, even after an
        // earlier load.
        cities = new ArrayList<>();
        Map<String, String> map = new ArrayMap<>();
        map.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());
        RetryHelper.enqueueRetry(apiInterface.CITY_CALL(body), new CustomCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A read or JSON error is only logged, and the user sees no message.
                    JSONObject object = new JSONObject(response.body().string());
                    if (object.getInt("status") == 1) {
                        citiesLoaded = true;
                        JSONObject citiesObject = object.getJSONObject("cites");
                        Iterator<String> keys = citiesObject.keys();
                        cityIds = new HashMap<>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            cityIds.put(key, citiesObject.getString(key));
                        }
                        // Names come from the keys, so sorting gives an alphabetical list: keys
                        // {Paris, Berlin} become [Berlin, Paris].
                        cities.addAll(cityIds.keySet());

                        Collections.sort(cities);
                    } else {
                        toast.showError(object.getString("msg"));
                    }
                } catch (IOException e) {
                    Utils.log("UserInfoActivity", "error: " + e.getLocalizedMessage());
                } catch (JSONException e) {
                    Utils.log("UserInfoActivity", "JSON error: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                toast.showNoNetwork();
                Utils.log("UserInfoActivity", "onFailure: " + t.getMessage());
            }

            @Override
            public void onFailResponse(int callNumber, Call<ResponseBody> call, Response<ResponseBody> response) {
                // Called by the retry helper for a reply it does not treat as success; the user
                // gets a generic error.
                toast.showError(getString(R.string.msg_unexpected_error));
            }

        });
    }

    /**
     * Routes taps on the avatar and the picker rows; location is the only row with extra
     * conditions.
     */
    @OnClick({R.id.img_user_i, R.id.tv_height_i, R.id.tv_gender_i, R.id.tv_location_i, R.id.tv_age_i, R.id.tv_ethnicity_i})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_user_i:
                showImageSourceDialog();
                break;
            case R.id.tv_age_i:
                showSelector(PrefSelector.AGE);
                break;
            case R.id.tv_ethnicity_i:
                openEthnicitySelector();
                break;
            case R.id.tv_gender_i:
                showSelector(PrefSelector.GENDER);
                break;
            case R.id.tv_height_i:
                showSelector(PrefSelector.HEIGHT);
                break;
            case R.id.tv_location_i:
                // The city can be picked only in first setup. With from_app set, a toast says it
                // can't be changed; before the list loads, the no-network toast shows.
                if (!fromApp) {
                    if (citiesLoaded)
                        showSelector(PrefSelector.LOCATION);
                    else toast.showNoNetwork();
                } else {
                    Toast.makeText(activity, R.string.res_change_city, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a new dialog on each call, seeded with trimmed copies of the current choices. Each
     * checkbox toggle takes effect at once, with no confirm step.
     */
    private void openEthnicitySelector() {
        View v = getLayoutInflater().inflate(R.layout.dialog_ethni_selector, null);
        Dialog selectorDialog = new Dialog(activity, R.style.MaterialDialogSheet);
        selectorDialog.setContentView(v);
        selectorDialog.setCancelable(true);
        selectorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        selectorDialog.getWindow().setGravity(Gravity.BOTTOM);
        ListView pickerList = selectorDialog.findViewById(R.id.list_ethni);
        CTvR selectorTitle = selectorDialog.findViewById(R.id.tv_selector_e);
        selectorTitle.setText(R.string.res_select_ethnicity_s);
        // A new set for each dialog; the first toggle makes it selectedEthnicities, so later
        // toggles edit that same set.
        Set<String> selection = new HashSet<>();

        for (String entry :
                selectedEthnicities
                ) {
            // Trimming here matches the trim on each toggle below, so one name is not held twice,
            // with and without spaces.
            selection.add(entry.trim());
        }
        EthnicityAdapter ethnicityAdapter = new EthnicityAdapter(activity, ethnicities, selection);
        pickerList.setAdapter(ethnicityAdapter);
        ethnicityAdapter.setOnCheckedListener((checked, pos, ethnicity) -> {
            Utils.log("UserInfoActivity", "openEthnicitySelector: " + ethnicity.trim());
            if (checked) {
                selection.add(ethnicity.trim());

            } else {
                selection.remove(ethnicity.trim());
            }
            // submitProfile sends this label text, not the set, so it is rebuilt on every toggle,
            // for example "A, B".
            tvEthnicityI.setText(selection.toString().replace("[", "").replace("]", ""));
            selectedEthnicities = selection;
        });

        selectorDialog.show();
    }

    /**
     * Submit button handler; a separate no-argument overload from the handler for row taps.
     */
    @OnClick(R.id.tv_submit_e)
    public void onViewClicked() {
        submitProfile();
    }


    /**
     * Checks the form in a fixed order and stops at the first gap with a toast. Then it sends the
     * update and stores the server's reply.
     */
    private void submitProfile() {

        if (TextUtils.isEmpty(etNameI.getText().toString())) {
            Toast.makeText(activity,R.string.res_please_fill_name,Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(etUnameI.getText().toString())) {
            Toast.makeText(activity,R.string.res_create_display_name,Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(etEmailI.getText().toString())) {
            Toast.makeText(activity,R.string.res_fill_email,Toast.LENGTH_SHORT).show();
            return;
        } else if (!fromApp && !heightSelected) {
            Toast.makeText(activity,R.string.res_fill_hieght,Toast.LENGTH_SHORT).show();
            return;
        } else if (!fromApp && !genderSelected) {
            Toast.makeText(activity,R.string.res_fill_gender,Toast.LENGTH_SHORT).show();
            return;
        } else if (tvLocationI.getText().toString().equalsIgnoreCase(getString(R.string.res_select_city))) {
            Toast.makeText(activity,R.string.res_fill_city,Toast.LENGTH_SHORT).show();
            return;
        } else if (selectedEthnicities.size() <= 0) {
            Toast.makeText(activity,R.string.res_fill_ethinicity,Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog can't be cancelled and stays up until one of the three callbacks
        // below dismisses it.
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.d_msg_update_profile));
        progress.showDialog();

        Map<String, String> map = new ArrayMap<>();
        map.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        map.put(AppConfig.PARAMS.userEmailKey, etEmailI.getText().toString());
        map.put(AppConfig.PARAMS.userFullNameKey, etNameI.getText().toString());
        // Age, city, gender and ethnicity are read from their labels, which hold the last loaded
        // or picked values.
        map.put(AppConfig.PARAMS.userAgeKey, tvAgeI.getText().toString());
        map.put(AppConfig.PARAMS.userCityKey, tvLocationI.getText().toString());
        map.put(AppConfig.PARAMS.user_name, etUnameI.getText().toString());
        // Height and gender labels are converted back by Utils into centimetres and a gender code,
        // reversing the conversions in onPostCreate.
        map.put(AppConfig.PARAMS.userHeightKey, Utils.feetInchesToCm(tvHeightI.getText().toString()));
        // The address is always sent empty.
        map.put(AppConfig.PARAMS.userAddressKey, "");
        map.put(AppConfig.PARAMS.userGenderKey, Utils.toGenderCode(tvGenderI.getText().toString()));
        map.put(AppConfig.PARAMS.userEthnicityKey, tvEthnicityI.getText().toString());
        // The timezone is found by city name in the map built from the city response. Without
        // that response the map is empty and no timezone is sent.
        map.put(AppConfig.PARAMS.userTimezoneKey, cityIds.get(tvLocationI.getText().toString()));
        // The photo is encoded again on every submit, whether it is the stored one or a new crop.
        map.put(AppConfig.PARAMS.userPhotoDataKey, encodePicture());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(map).toString());

        RetryHelper.enqueueRetry(apiInterface.UPDATE_PROFILE_CALL(body), new CustomCallback<UpdateProfile>() {
            @Override
            public void onResponse(Call<UpdateProfile> call, Response<UpdateProfile> response) {
                // On status 1, the server's copy of the user replaces each stored profile field in
                // one edit, including the photo URL and timezone.
                UpdateProfile profile = response.body();
                if (profile.getStatus() == 1) {
                    preferenceHelper.beginEdit();
                        preferenceHelper.saveString("user_adddress", profile.getCurrentUser().getAddress());
                        preferenceHelper.saveString("user_age", profile.getCurrentUser().getAge());
                        preferenceHelper.saveString("user_city", profile.getCurrentUser().getCity());
                        preferenceHelper.saveString("user_email", profile.getCurrentUser().getEmail());
                        preferenceHelper.saveString("user_ethnicity", profile.getCurrentUser().getEthnicity());
                        preferenceHelper.saveString("user_full_name", profile.getCurrentUser().getFullName());
                        preferenceHelper.saveString("user_gender", profile.getCurrentUser().getGender());
                        preferenceHelper.saveString("user_height", profile.getCurrentUser().getHeight());
                        preferenceHelper.saveString("user_name" ,profile.getCurrentUser().getUserName());
                        preferenceHelper.saveString("user_pic", profile.getCurrentUser().getPhotoUrl());
                        preferenceHelper.saveString("user_timezone", profile.getCurrentUser().getTimezone());

                    preferenceHelper.commitEdits();
                    progress.dismissDialog();
                        // In first setup the flow goes on to PreferenceActivity; in both flows
                        // this screen closes.
                        if (!fromApp)
                            openActivity(PreferenceActivity.class);
                        finish();
                } else {
                    progress.dismissDialog();
                    toast.showError(profile.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UpdateProfile> call, Throwable t) {
                // Each failure path dismisses the progress dialog first, so the screen can be used
                // again.
                progress.dismissDialog();
                toast.showNoNetwork();
                Utils.log("UserInfoActivity", "onFailure: " + t.getMessage());
            }

            @Override
            public void onFailResponse(int callNumber, Call<UpdateProfile> call, Response<UpdateProfile> response) {
                progress.dismissDialog();
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });
    }


    /**
     * JPEG at quality 50, then Base64 with the DEFAULT flags, whose output contains line breaks.
     * With no bitmap it returns an empty string.
     */
    private String encodePicture() {
        if (picture != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } else {
            return "";
        }
    }


    /**
     * Refills the shared dialog for one kind of choice and sets a click handler that writes the
     * picked row back. A new adapter on each call drops the previous list.
     */
    private void showSelector(PrefSelector selector) {
        selectorAdapter = new ArrayAdapter<String>(activity, R.layout.row_contact);
        switch (selector) {
            case LOCATION:
                selectorTitle.setText(R.string.res_choose_location_s);
                selectorAdapter.addAll(cities);
                break;
            case AGE:
                selectorTitle.setText(R.string.res_choose_age);
                selectorAdapter.addAll(ages);
                break;
            case HEIGHT:
                selectorTitle.setText(R.string.res_choose_height);
                selectorAdapter.addAll(heights);
                break;
            case GENDER:
                selectorTitle.setText(R.string.res_choose_gender);
                selectorAdapter.addAll(genders);
                break;
        }
        // position indexes the list added to the adapter above, so the first age row gives "18".
        pickerList.setOnItemClickListener((parent, view, position, id) -> {
            selectorDialog.dismiss();
            switch (selector) {
                case LOCATION:
                    tvLocationI.setText(cities.get(position));
                    break;
                case AGE:
                    tvAgeI.setText(ages.get(position));
                    break;
                case HEIGHT:
                    // Picking sets the flag that submitProfile checks in the first-setup flow; the
                    // label holds the feet-and-inches text.
                    heightSelected = true;
                    height = heights.get(position);
                    tvHeightI.setText(height);
                    break;
                case GENDER:
                    genderSelected = true;
                    tvGenderI.setText(genders.get(position));
                    break;
            }
        });
        pickerList.setAdapter(selectorAdapter);
        selectorDialog.show();
    }

    /**
     * Offers camera or gallery; each choice starts EasyImage with its own request code and closes
     * the sheet. The result comes back through onActivityResult.
     */
    private void showImageSourceDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        CTvR takePictureView = view.findViewById(R.id.take_picture);
        CTvR openGalleryView = view.findViewById(R.id.open_gallary);
        Dialog selectorDialog = new Dialog(activity, R.style.MaterialDialogSheet);
        selectorDialog.setContentView(view);
        selectorDialog.setCancelable(true);
        selectorDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        selectorDialog.getWindow().setGravity(Gravity.BOTTOM);

        selectorDialog.show();
        takePictureView.setOnClickListener(v -> {
            EasyImage.openCamera(activity, 7459);

            selectorDialog.dismiss();
        });
        openGalleryView.setOnClickListener(v -> {
            EasyImage.openGallery(activity, 7458);
            selectorDialog.dismiss();
        });
    }

    /**
     * Handles two stages: a camera or gallery result starts the crop, and the crop result is
     * loaded into picture and the avatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result is handed to EasyImage first; the crop result is checked separately below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                Utils.log("UserInfoActivity", "onImagePickerError() called with: e = [" + e + "], source = [" + source + "], type = [" + type + "]");
                toast.showError(getString(R.string.err_image_pick)+e.getLocalizedMessage());
            }

            @Override
            public void onImagePicked(File file, EasyImage.ImageSource source, int type) {

                // The sizes are only logged. Integer division rounds down, so 2,500,000 bytes logs
                // as 2441 KB and 2 MB.
                long fileSizeInKB = file.length() / 1024;
                long fileSizeInMB = fileSizeInKB / 1024;
                Utils.log("UserInfoActivity", "onImagePicked: " + fileSizeInKB + " kb " + fileSizeInMB + " MB");

                // A 1:1 oval crop matches the round avatar view.
                CropImage.activity(Uri.fromFile(file))
                        .setAspectRatio(1, 1)
                        .setCropShape(CropImageView.CropShape.OVAL)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(activity);
            }

        });

        // The crop library returns under its own request code; a cancelled crop matches neither
        // branch and keeps the old picture.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Loaded through Glide like the stored photo, so picture changes only when the
                // load finishes.
                Glide.with(activity)
                        .load(result.getUri())
                        .asBitmap()
                        .fitCenter().placeholder(R.drawable.sample_user).thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                picture = resource;
                                imgUserI.setImageBitmap(resource);
                            }
                        });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A failed crop shows the error text after the crop-failure message.
                toast.showError(getString(R.string.err_crop_fail)+result.getError().getMessage());
            }
        }
    }

}
