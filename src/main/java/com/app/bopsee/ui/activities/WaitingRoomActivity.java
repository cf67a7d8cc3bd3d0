/*
 * Shows a waiting room for up to six dated matches and counts down to the next date before opening
 * the video call. Each resume posts the user id, timezones and session time as JSON. A successful
 * answer stores the abuse figures, then processSlots computes each slot's start, drops slots
 * already begun, fills the six blurred images and the "x of y" label, and starts a countdown to
 * the first remaining slot. Every tenth second of the countdown fetches again, and each new answer
 * replaces the running timer, so the time shown follows the server; when the timer runs out,
 * startVideo opens the video screen for the first remaining slot. onStop cancels the timer and
 * sets isStopped, which later responses and image loads check; network errors and unsuccessful
 * answers just close the screen, while an abuse count of three or more, or no remaining slot,
 * opens the matches screen instead.
 */
package com.app.bopsee.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bopsee.R;
import com.app.bopsee.model.CustomUserSlots;
import com.app.bopsee.network.response.UserSlots;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.wasabeef.blurry.Blurry;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Class having fetching of slots and logic of their processing.
 */

public class WaitingRoomActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img1)
        CircleImageView img1;
    @BindView(R.id.img2)
        CircleImageView img2;
    @BindView(R.id.img3)
        CircleImageView img3;
    @BindView(R.id.img4)
        CircleImageView img4;
    @BindView(R.id.img5)
        CircleImageView img5;
    @BindView(R.id.img6)
        CircleImageView img6;
    @BindView(R.id.tv_timer_w)
        CTvB tvTimerW;
    @BindView(R.id.tv_dates)
        CTvR tvDates;
    @BindView(R.id.tv_back)
        CTvB tvBack;

    /**
     * Session time from the intent extras; sent as the session date-time request parameter and
     * passed to the video screen under the session id key.
     */
    private String sessionTime;
    /**
     * UTC session time from the extras, only forwarded to the video screen.
     */
    private String sessionTimeUtc;
    private String userGender;
    /**
     * Drawable shown while an image loads and when it fails; chosen in onPostCreate from the
     * stored gender.
     */
    private int placeholderImageRes;
    private Bundle intentExtras;
    /**
     * True when exactly one slot is left after expired ones are removed; sent to the video screen
     * under the change-text key.
     */
    private boolean singleSlot;
    /**
     * Size of the slot list in the last successful answer, expired slots included.
     */
    private int slotCount;
    /**
     * Slots of the last answer in slot order; after processSlots it holds only slots whose start
     * is still ahead, and startVideo uses its first entry.
     */
    private List<UserSlots.UserDataEntity> userSlots;
    /**
     * One entry per slot of the last answer, expired ones included; it drives the images and the
     * total in the dates label.
     */
    private List<CustomUserSlots> customUserSlots;
    /**
     * Ids of slots whose time difference was zero or less, removed from userSlots after the images
     * are set.
     */
    private ArrayList<Integer> removableIds;
    /**
     * At most one timer runs: startCountdown and onStop cancel the previous one, and onFinish
     * clears the field.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set in onStop and cleared in onResume; a response or image request seen while it is true is
     * dropped.
     */
    private boolean isStopped = false;

    /**
     * Reads the room extras; if the intent has no extras, sessionTime and sessionTimeUtc stay null
     * and are sent as null below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_room);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        tvBack.setOnClickListener(v -> finish());

        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            sessionTime = intentExtras.getString(AppConfig.BUNDLE.timeKey);
            sessionTimeUtc = intentExtras.getString(AppConfig.BUNDLE.timeUtcKey);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Gender "1" picks the male drawable; any other value, including the default "0", picks
        // the female one. onPostCreate runs before onResume, so the placeholder is chosen before
        // the first fetch can load images.
        userGender = preferenceHelper.getString("user_pref_gender", "0");
        if (userGender.equals("1")) {
            placeholderImageRes = R.drawable.male;
        } else {
            placeholderImageRes = R.drawable.female;
        }
    }

    /**
     * handling of {@link #fetchUserSlots()}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before fetching so the answer to this fetch is not dropped by the check in
        // onResponse.
        isStopped = false;
        fetchUserSlots();
    }

    /**
     * It fetches list of user slots available on his current screen
     */
    private void fetchUserSlots() {
        // Missing preferences are sent as empty strings; the device's default zone id goes
        // alongside the two stored timezones.
        Map<String, String> map = new ArrayMap<>();
        map.put(AppConfig.PARAMS.user_id, preferenceHelper.getString("user_id", ""));
        map.put(AppConfig.PARAMS.userSettingsTimezoneKey, preferenceHelper.getString("user_pref_timezone", ""));
        map.put(AppConfig.PARAMS.localTimezoneKey, TimeZone.getDefault().getID());

        map.put(AppConfig.PARAMS.userTimezoneKey, preferenceHelper.getString("user_timezone", ""));
        map.put(AppConfig.PARAMS.csessionDateTimeKey, sessionTime);

        // The map is serialized by org.json into one flat JSON object and posted as UTF-8
        // application/json.
        RequestBody body = RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), new JSONObject(map).toString());

        RetryHelper.enqueueRetry(apiInterface.USER_SLOTS_CALL(body), new CustomCallback<UserSlots>() {

            @Override
            public void onResponse(Call<UserSlots> call, Response<UserSlots> response) {
                // An answer that arrives after onStop starts no countdown; onResume fetches anew.
                if (isStopped) {
                    return;
                }
                UserSlots userSlots = response.body();
                if (userSlots.getSuccess() == 1) {
                    // Abuse count and date are written before processSlots, which reads the count
                    // back from preferences to decide whether to leave for the matches screen.
                    preferenceHelper.beginEdit();
                    preferenceHelper.saveString("user_abuse_count", userSlots.getAbuseCount());
                    preferenceHelper.saveString("user_abuse_date", userSlots.getAbuseDate());
                    preferenceHelper.commitEdits();

                    slotCount = userSlots.getUserData().size();
                    processSlots(userSlots);
                } else {
                    // An answer with success other than 1 shows the server's message and closes
                    // the screen without opening another.
                    Toast.makeText(activity, userSlots.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserSlots> call, Throwable t) {
                // On a network failure the screen closes after the no-network toast.
                toast.showNoNetwork();
                Utils.log("WaitingRoomActivity", "onFailure: " + t.getMessage());
                finish();
            }

            @Override
            public void onFailResponse(int num, Call<UserSlots> call, Response<UserSlots> response) {
                // An unexpected response also closes the screen, after a generic error toast.
                toast.showError(getString(R.string.msg_unexpected_error));
                finish();
            }
        });
    }

    /**
     * processes current user's slots and based on calculated time session, it will countdown and will be redirected to {@link VideoActivity}
     * Method {@link #formatSlotTime(UserSlots.UserDataEntity)} computes the start time of each slot
     *
     * @param userSlots api response having user' current slots
     */
    private void processSlots(UserSlots userSlots) {
        Utils.log("WaitingRoomActivity", "**********************************");

        // Three or more abuse reports send the user to the matches screen before any slot is
        // shown: "2" stays, "3" leaves.
        int abuseCount = Integer.parseInt(preferenceHelper.getString("user_abuse_count", "0"));
        if (abuseCount >= 3) {
            openActivity(MatchesActivity.class);
            finish();
            return;
        }
        List<Integer> numbers = new ArrayList<>();
        if (userSlots.getUserData().size() > 0) {
            customUserSlots = new ArrayList<>();
            removableIds = new ArrayList<>();

            // this.userSlots is the response's own list, so the sorting and removal below work on
            // that list.
            this.userSlots = userSlots.getUserData();
            Collections.sort(this.userSlots, (slot1, slot2) -> slot1.getSloat().compareTo(slot2.getSloat()));
            for (int i = 0; i < this.userSlots.size(); i++) {
                UserSlots.UserDataEntity userData = this.userSlots.get(i);
                // Must run before getTimeDifference, which reads the slot start this sets.
                formatSlotTime(userData);
                Utils.log("WaitingRoomActivity", "------------------------------------------------");
                Utils.log("WaitingRoomActivity", userData.getId() + " ID ++++++++++++++++");
                Utils.log("WaitingRoomActivity", userData.getFriendName() + "  ++++++++++++++++");
                Utils.log("WaitingRoomActivity", userData.getUsername() + "  ++++++++++++++++");
                Utils.log("WaitingRoomActivity", "Now time ----> " + Utils.formatTimestampInZone(System.currentTimeMillis() / 1000, preferenceHelper.getString("user_timezone", "")));
                Utils.log("WaitingRoomActivity", "user time ----> " + userData.getSlotStart());

                // A difference of zero or less marks the slot as due or past and queues its id for
                // removal; a positive value is later used as the countdown length in milliseconds.
                long difference = Utils.getTimeDifference(userData.getSlotStart(), preferenceHelper.getString("user_timezone", ""));

                Utils.log("WaitingRoomActivity", "Slot ----------> " + userData.getSloat());
                if (difference <= 0) {
                    removableIds.add(Integer.parseInt(userData.getId()));
                    Log.w("WaitingRoomActivity", "difference ----> " + difference);
                } else {
                    Utils.log("WaitingRoomActivity", "difference ----> " + difference);
                }
                Utils.log("WaitingRoomActivity", "------------------------------------------------");
            }
            Collections.sort(this.userSlots, (slot1, slot2) -> slot1.getSloat().compareTo(slot2.getSloat()));

            for (int i = 0; i < this.userSlots.size(); i++) {
                UserSlots.UserDataEntity userData = this.userSlots.get(i);
                // Whichever side the current user is on, oppId ends up holding the other person's
                // id, oppImage their image URL and slotLabel their name.
                if (userData.getUserId().equals(preferenceHelper.getString("user_id", ""))) {
                    userData.setOppId(userData.getFriendId());
                    userData.setOppImage(userData.getFriendImage());
                    userData.setSlotLabel(userData.getFriendName());
                } else {
                    userData.setOppId(userData.getUserId());
                    userData.setOppImage(userData.getUserImage());
                    userData.setSlotLabel(userData.getUsername());
                }

                CustomUserSlots customUserSlots = new CustomUserSlots();
                // Only the image and the slot number are read below.
                customUserSlots.setOppId(userData.getOppId());
                customUserSlots.setOppImage(userData.getOppImage());
                customUserSlots.setSlotNumber(userData.getSloat());

                this.customUserSlots.add(customUserSlots);
            }
            // Sorting by slot number fixes which image view each slot lands in: the first in order
            // gets img1, the second img2.
            Collections.sort(this.customUserSlots, (slot1, slot2) -> slot1.getSlotNumber().compareTo(slot2.getSlotNumber()));
            Utils.log("WaitingRoomActivity", "myTotalData Sizeeeee : " + this.customUserSlots.size());

            for (int i = 0; i < this.customUserSlots.size(); i++) {
                CustomUserSlots c = this.customUserSlots.get(i);
                // numbers records the view positions that received a slot so the next loop can
                // fill the rest.
                numbers.add(i);
                // Position i is the view index; only six views exist, so slots past the sixth
                // match no case in setImageView and are not shown.
                setImageView(i, c.getOppImage());
            }

            // Each of the six positions with no slot gets a load with an empty URL and the gender
            // placeholder resource as its placeholder and error image.
            for (int i = 0; i < 6; i++) {
                if (!numbers.contains(i)) {
                    setImageView(i, "");
                }
            }

            Utils.log("WaitingRoomActivity", "Removable Ids: " + removableIds.toString());
            // Iterating over a copy lets entities be removed from this.userSlots without a
            // ConcurrentModificationException; each entity whose id is in removableIds is removed.
            for (UserSlots.UserDataEntity entity : new ArrayList<>(this.userSlots)) {
                for (int id : removableIds) {
                    if (Integer.parseInt(entity.getId()) == id) {
                        Utils.log("WaitingRoomActivity", "difference and Removed ----> " + Utils.getTimeDifference(entity.getSlotStart(), preferenceHelper.getString("user_timezone", "")));
                        Utils.log("WaitingRoomActivity", entity.getFriendName() + " removed ++++++++++++++++");
                        Utils.log("WaitingRoomActivity", entity.getUsername() + " removed ++++++++++++++++");
                        this.userSlots.remove(entity);
                    }
                }
            }
            Collections.sort(this.userSlots, (slot1, slot2) -> slot1.getSloat().compareTo(slot2.getSloat()));
            Utils.log("WaitingRoomActivity", "manupulateData Sizeeeee : " + this.userSlots.size());

            Utils.log("WaitingRoomActivity", "comming " + this.userSlots.size());
            // Remaining slots over all slots of the answer: four slots of which one has begun read
            // "3 of 4 Dates Await".
            tvDates.setText(this.userSlots.size() + " of " + this.customUserSlots.size() + " Dates Await");

            if (this.userSlots.size() > 0) {
                // The first slot in order with a non-empty start and a positive difference starts
                // the countdown; if none qualifies, no timer is started for this answer.
                for (UserSlots.UserDataEntity userData : this.userSlots) {
                    Utils.log("WaitingRoomActivity", "slot: " + userData.getSloat());

                    if (!TextUtils.isEmpty(userData.getSlotStart())
                            && Utils.getTimeDifference(userData.getSlotStart(), preferenceHelper.getString("user_timezone", "")) > 0) {
                        startCountdown(Utils.getTimeDifference(userData.getSlotStart(), preferenceHelper.getString("user_timezone", "")));
                        break;
                    }
                    Utils.log("WaitingRoomActivity", "fail slot: " + userData.getSloat());
                    Utils.log("WaitingRoomActivity", "fail slot: " + userData.getSlotLabel());
                    Utils.log("WaitingRoomActivity", "fail slot: " + userData.getOppId());
                }

                // The flag counts remaining slots, not those of the answer: four slots with three
                // begun gives true.
                if (this.userSlots.size() == 1) {
                    singleSlot = true;
                } else {
                    singleSlot = false;
                }
            } else {
                // Every slot had begun, so there is nothing left to count down to.
                openActivity(MatchesActivity.class);
                finish();
            }
        } else {
            // No date at all: nothing to wait for either.
            openActivity(MatchesActivity.class);
            finish();
        }
    }

    /**
     * Starts the countdown to the next slot session; slots are fetched again every ten seconds
     *
     * @param millis time difference between current time and slot session
     */
    private void startCountdown(long millis) {
        // Cancelling first keeps a single timer alive; each refetch calls this again with a new
        // length and replaces the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division: 30 999 ms remaining gives 30 s, a multiple of ten, so that
                // tick triggers a fetch whose answer restarts the timer.
                long seconds = millisUntilFinished / 1000;
                if (seconds % 10 == 0) {
                    fetchUserSlots();
                }
                // Minutes go on past the hour: 125 s shows "02:05", and 3725 s "62:05".
                tvTimerW.setText(String.format(Locale.US, " Your session will start in %02d:%02d", seconds / 60, (seconds % 60)));
            }

            @Override
            public void onFinish() {
                // Cleared before startVideo so a later onStop or startCountdown finds no timer to
                // cancel.
                countDownTimer = null;
                tvTimerW.setText("Your session is starting...");
                startVideo();
            }
        };
        countDownTimer.start();
    }

    /**
     * it redirect current user to {@link VideoActivity}
     */
    private void startVideo() {
        // Only the first remaining slot is used: the loop breaks after one startActivity, and an
        // empty list opens nothing. The slot id becomes the room name, and the opponent fields set
        // in processSlots supply the name, image and id.
        for (UserSlots.UserDataEntity entity : userSlots) {
            Intent i = new Intent(activity, VideoActivity.class);
            i.putExtra(AppConfig.BUNDLE.utcTimeKey, sessionTimeUtc)
                    .putExtra(AppConfig.BUNDLE.sessionIdKey, sessionTime)
                    .putExtra(AppConfig.BUNDLE.changeTextKey, singleSlot)
                    .putExtra(AppConfig.BUNDLE.roomNameKey, entity.getId())
                    .putExtra(AppConfig.BUNDLE.oppNameKey, entity.getSlotLabel())
                    .putExtra(AppConfig.BUNDLE.oppImageKey, entity.getOppImage())
                    .putExtra(AppConfig.BUNDLE.oppIdKey, entity.getOppId());
            startActivity(i);
            break;
        }
    }

    /**
     * It will cancel fetching of userslots when user exits from current screen
     */
    @Override
    protected void onStop() {
        // Cancelling here also stops the ten-second refetches, which run only from onTick.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Responses arriving after this point start no countdown and load no images.
        isStopped = true;
        super.onStop();
    }

    /**
     * Sets the start time of a slot: the session time plus 9.5 minutes for each preceding slot
     *
     * @param userData data of user slot
     */
    private void formatSlotTime(UserSlots.UserDataEntity userData) {
        try {
            // The slot value is parsed as a number; slot 1 takes the session time unchanged as
            // text.
            int slot = Integer.parseInt(userData.getSloat());
            if (slot == 1) {
                userData.setSlotStart(userData.getCsessionDateTime());
            } else {
                // Parsing and formatting use the same pattern and the default time zone, so the
                // zone cancels out and only the offset is added. For a session at 20:00:00, slot 2
                // adds 570 000 ms, giving 20:09:30, and slot 3 adds 2 × 9.5 = 19 minutes, giving
                // 20:19:00.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat myformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                calendar.setTime(myformat.parse(userData.getCsessionDateTime()));
                long time = calendar.getTimeInMillis();

                userData.setSlotStart(myformat.format(new Date(time + (long) ((slot - 1) * 60000L * 9.5))).toLowerCase());
            }
        } catch (ParseException e) {
            // On a parse failure the slot start is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * It sets image to its respective imageview in user's slot
     *
     * @param position of imageview
     * @param url      image url from api response
     */
    private void setImageView(final int position, String url) {
        // The check applies only when a load is started; loads begun earlier are not affected by
        // it.
        if (!isStopped) {
            Utils.log("WaitingRoomActivity", "setImageView() called with: position = [" + position + "], url = [" + url + "]");
            // Glide decodes to a Bitmap, shows the gender placeholder while loading and as the
            // error image, requests a tenth-size thumbnail first and caches the original source
            // data on disk.
            Glide.with(activity).load(url).asBitmap()
                    .placeholder(placeholderImageRes)
                    .error(placeholderImageRes)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Position picks the view; the image is drawn, then captured from that
                            // view by Blurry and drawn back blurred with radius 2 at one-eighth
                            // sampling.
                            switch (position) {
                                case 0:
                                    img1.setImageBitmap(resource);
                                    Blurry.with(activity)
                                            .radius(2)
                                            .sampling(8)
                                            .capture(img1)
                                            .into(img1);
                                    break;

                                case 1:
                                    img2.setImageBitmap(resource);
                                    Blurry.with(activity)
                                            .radius(2)
                                            .sampling(8)
                                            .capture(img2)
                                            .into(img2);
                                    break;
                                case 2:
                                    img3.setImageBitmap(resource);
                                    Blurry.with(activity)
                                            .radius(2)
                                            .sampling(8)
                                            .capture(img3)
                                            .into(img3);
                                    break;
                                case 3:
                                    img4.setImageBitmap(resource);
                                    Blurry.with(activity)
                                            .radius(2)
                                            .sampling(8)
                                            .capture(img4)
                                            .into(img4);
                                    break;
                                case 4:
                                    img5.setImageBitmap(resource);
                                    Blurry.with(activity)
                                            .radius(2)
                                            .sampling(8)
                                            .capture(img5)
                                            .into(img5);
                                    break;
                                case 5:
                                    img6.setImageBitmap(resource);
                                    Blurry.with(activity)
                                            .radius(2)
                                            .sampling(8)
                                            .capture(img6)
                                            .into(img6);
                                    break;
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // errorDrawable here comes from the placeholder resource given to
                            // error(); positions above 5 are ignored as in onResourceReady.
                            switch (position) {
                                case 0:
                                    img1.setImageDrawable(errorDrawable);
                                    break;

                                case 1:
                                    img2.setImageDrawable(errorDrawable);
                                    break;
                                case 2:
                                    img3.setImageDrawable(errorDrawable);
                                    break;
                                case 3:
                                    img4.setImageDrawable(errorDrawable);
                                    break;
                                case 4:
                                    img5.setImageDrawable(errorDrawable);
                                    break;
                                case 5:
                                    img6.setImageDrawable(errorDrawable);
                                    break;
                            }
                        }
                    });
        }
    }
}
