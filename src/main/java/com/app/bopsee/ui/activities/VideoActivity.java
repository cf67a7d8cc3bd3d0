/*
 * Runs a single timed video call. onCreate reads the slot's extras and creates the local camera
 * and microphone tracks. It then starts the countdown, the token request and the shared-likes
 * request side by side. The token reply connects to the Twilio room named in the extras, and
 * remote video goes to the big view as it is subscribed. Every way out of the call goes through
 * endDate, which the ended flag lets run only once: it stops the timer, releases the room and
 * tracks, reports to the server and closes the screen. onDestroy does the same cleanup when the
 * screen closes any other way.
 */
package com.app.bopsee.ui.activities;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.adapter.GetLikesAdapter;
import com.app.bopsee.network.response.Common;
import com.app.bopsee.network.response.Common1;
import com.app.bopsee.network.response.VideoToken;
import com.app.bopsee.ui.customViews.CBtnR;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoView;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One video date with the person of a slot, for 9 of the slot's 9.5 minutes. Then the call is reported
 * completed and the waiting room (or, after the last date, the matches) follows.
 */
public class VideoActivity extends BaseActivity {

    /**
     * Nine minutes in milliseconds: 9 × 60 × 1000 = 540000.
     */
    private static final long DATE_MILLIS = 9 * 60 * 1000;

    @BindView(R.id.thumbnail_video_view)
    VideoView thumbnailVideoView;
    @BindView(R.id.primary_video_view)
    VideoView primaryVideoView;
    @BindView(R.id.status)
    LinearLayout status;
    @BindView(R.id.video_container)
    FrameLayout videoContainer;
    @BindView(R.id.mute_action_fab)
    FloatingActionButton muteActionFab;
    @BindView(R.id.rv_get_likes)
    RecyclerView rvGetLikes;
    @BindView(R.id.tv_timer)
    CTvB tvTimer;
    @BindView(R.id.btn_abuse)
    CBtnR btnAbuse;
    @BindView(R.id.tv_joiner_name)
    CTvB tvJoinerName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_paused)
    CTvR tvPaused;

    /**
     * sessionId and roomName are separate extras. The status update sends sessionId, while joining
     * and the completed-call report use roomName.
     */
    private String sessionId;
    private String roomName;
    private String oppName;
    private String oppId;
    /**
     * Taken from the extra stored under changeTextKey. True marks the final date, which changes
     * the closing message, the status sent and the next screen.
     */
    private boolean lastDate;
    /**
     * Filled in place by fetchCommonLikes. The adapter holds this same list, which is never
     * replaced.
     */
    private final List<String> likes = new ArrayList<>();
    private GetLikesAdapter likesAdapter;
    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;
    /**
     * Null until the token reply connects, and null again after leaveRoom.
     */
    private Room room;
    private CountDownTimer callTimer;
    /**
     * Set once by endDate. It blocks a second end, stops a late token reply from connecting, and
     * tells onDestroy the cleanup already ran.
     */
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        setupToolbar(toolbar);

        Bundle extras = getIntent().getExtras();
        sessionId = extras.getString(AppConfig.BUNDLE.sessionIdKey);
        roomName = extras.getString(AppConfig.BUNDLE.roomNameKey);
        oppName = extras.getString(AppConfig.BUNDLE.oppNameKey);
        oppId = extras.getString(AppConfig.BUNDLE.oppIdKey);
        lastDate = extras.getBoolean(AppConfig.BUNDLE.changeTextKey, false);

        tvJoinerName.setText(oppName);
        // Shown until a remote participant appears; showStatus(null) hides the panel.
        showStatus("Waiting for " + oppName + "…");
        likesAdapter = new GetLikesAdapter(activity, likes);
        rvGetLikes.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvGetLikes.setAdapter(likesAdapter);

        // The tracks are created before joining so they can go into the connect options, and the
        // thumbnail shows the front camera from the start.
        localAudioTrack = LocalAudioTrack.create(activity, true);
        localVideoTrack = LocalVideoTrack.create(activity, true, new CameraCapturer(activity, CameraCapturer.CameraSource.FRONT_CAMERA));
        localVideoTrack.addRenderer(thumbnailVideoView);
        showMuted();
        // Toggles the microphone track in place rather than removing it. The tint is green while
        // sound is on and the error colour while muted.
        muteActionFab.setOnClickListener(v -> {
            localAudioTrack.enable(!localAudioTrack.isEnabled());
            showMuted();
        });

        // Starts now rather than on connect, so time spent waiting for the other person counts
        // against the date.
        startCallTimer();
        fetchToken();
        fetchCommonLikes();
    }

    private void showStatus(String text) {
        status.setVisibility(text == null ? View.GONE : View.VISIBLE);
        tvPaused.setText(text);
    }

    private void showMuted() {
        muteActionFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity,
                localAudioTrack.isEnabled() ? R.color.google_green : R.color.error_color)));
    }

    /**
     * The date ends before the next slot starts (9.5 minutes after this one), so that the waiting
     * room can count down to it; the remaining time shows in the toolbar.
     */
    private void startCallTimer() {
        callTimer = new CountDownTimer(DATE_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, e.g. 539999 ms gives 539 s, shown as 08:59.
                long seconds = millisUntilFinished / 1000;
                tvTimer.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                tvTimer.setText("00:00");
                // Running out the clock counts as a completed call.
                endDate(true);
            }
        };
        callTimer.start();
    }

    private void fetchToken() {
        RetryHelper.enqueueRetry(apiInterface.VIDEO_TOKEN_CALL(preferenceHelper.getString("user_id", ""), roomName),
                new CustomCallback<VideoToken>() {
                    @Override
                    public void onResponse(Call<VideoToken> call, Response<VideoToken> response) {
                        VideoToken token = response.body();
                        // An error flag or missing data shows the server's message and leaves the
                        // waiting status up with no room joined.
                        if (token.isError() || token.getData() == null) {
                            toast.showError(token.getMessage());
                        } else if (!ended) {
                            connectToRoom(token.getData().getToken());
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoToken> call, Throwable t) {
                        toast.showNoNetwork();
                    }

                    @Override
                    public void onFailResponse(int errorCode, Call<VideoToken> call, Response<VideoToken> response) {
                        toast.showError(getString(R.string.msg_unexpected_error));
                    }
                });
    }

    private void connectToRoom(String token) {
        ConnectOptions options = new ConnectOptions.Builder(token)
                .roomName(roomName)
                .audioTracks(Collections.singletonList(localAudioTrack))
                .videoTracks(Collections.singletonList(localVideoTrack))
                .build();
        // Kept in room so leaveRoom can disconnect it. The listener handles both the participants
        // already present on connect and anyone who joins later.
        room = Video.connect(activity, options, new Room.Listener() {
            @Override
            public void onConnected(Room room) {
                for (RemoteParticipant participant : room.getRemoteParticipants()) {
                    showParticipant(participant);
                }
            }

            @Override
            public void onConnectFailure(Room room, TwilioException e) {
                // A failed connect only shows the error; the timer keeps running and will still
                // end the date.
                toast.showError(e.getMessage());
            }

            @Override
            public void onDisconnected(Room room, TwilioException e) {
                Utils.log("VideoActivity", "onDisconnected: " + room.getName());
            }

            @Override
            public void onParticipantConnected(Room room, RemoteParticipant participant) {
                showParticipant(participant);
            }

            @Override
            public void onParticipantDisconnected(Room room, RemoteParticipant participant) {
                // Detaches the leaver's video from the big view and shows that they left. The date
                // itself goes on until the timer or a report ends it.
                for (RemoteVideoTrackPublication publication : participant.getRemoteVideoTracks()) {
                    if (publication.getRemoteVideoTrack() != null) {
                        publication.getRemoteVideoTrack().removeRenderer(primaryVideoView);
                    }
                }
                showStatus(oppName + " left the date");
            }
        });
    }

    /** The other person's video goes to the primary view once it arrives. */
    private void showParticipant(RemoteParticipant participant) {
        // Hides the waiting panel as soon as anyone is present, before their video arrives.
        showStatus(null);
        participant.setListener(new RemoteParticipant.Listener() {
            @Override
            public void onVideoTrackSubscribed(RemoteParticipant participant, RemoteVideoTrackPublication publication,
                                               RemoteVideoTrack track) {
                track.addRenderer(primaryVideoView);
            }

            @Override
            public void onVideoTrackUnsubscribed(RemoteParticipant participant, RemoteVideoTrackPublication publication,
                                                 RemoteVideoTrack track) {
                track.removeRenderer(primaryVideoView);
            }
        });
    }

    private void fetchCommonLikes() {
        Map<String, String> params = userParams();
        // The other person's id selects whose likes to compare.
        params.put(AppConfig.PARAMS.friendIdKey, oppId);
        RetryHelper.enqueueRetry(apiInterface.GET_COMMON_LIKES_CALL(jsonBody(params)), new CustomCallback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // Only success 1 fills the strip. Any other value, a parse error or a failed
                    // request leaves it empty and is only logged.
                    if (object.getInt("success") == 1) {
                        JSONArray common = object.getJSONArray("likes");
                        for (int i = 0; i < common.length(); i++) {
                            likes.add(common.getString(i));
                        }
                        // A single refresh once all items are added.
                        likesAdapter.notifyDataSetChanged();
                    }
                } catch (IOException | JSONException e) {
                    Utils.log("VideoActivity", "likes: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.log("VideoActivity", "likes: " + t.getMessage());
            }

            @Override
            public void onFailResponse(int errorCode, Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.log("VideoActivity", "likes: " + errorCode);
            }
        });
    }

    /**
     * Reports the other person; the date ends there, without counting as a completed call.
     */
    @OnClick(R.id.btn_abuse)
    public void onViewClicked() {
        // The report goes out before the date ends. Any server reply, whatever its status, ends
        // the date; a network failure leaves the call running.
        Map<String, String> params = userParams();
        params.put(AppConfig.PARAMS.abuseIdKey, oppId);
        params.put(AppConfig.PARAMS.abuseTypeKey, "video");
        params.put(AppConfig.PARAMS.abuseDescKey, "Reported during the video date");
        RetryHelper.enqueueRetry(apiInterface.ABUSE_CALL(jsonBody(params)), new CustomCallback<Common>() {
            @Override
            public void onResponse(Call<Common> call, Response<Common> response) {
                Toast.makeText(activity, oppName + " has been reported", Toast.LENGTH_SHORT).show();
                // Not completed, so no call-completed report is sent, though the session status
                // still is.
                endDate(false);
            }

            @Override
            public void onFailure(Call<Common> call, Throwable t) {
                toast.showNoNetwork();
            }

            @Override
            public void onFailResponse(int errorCode, Call<Common> call, Response<Common> response) {
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });
    }

    /**
     * Leaves the room and tells the server how the date went; then back to the waiting room for
     * the next date, or on to the matches after the last one.
     */
    private void endDate(boolean completed) {
        // Makes endDate run once, since both the timer and the report reply can reach it.
        if (ended) {
            return;
        }
        ended = true;
        // Cancelled so no further ticks update the label after the date ends.
        callTimer.cancel();
        leaveRoom();
        showStatus(lastDate ? "That was your last date" : "Your next date is coming up");
        if (completed) {
            Map<String, String> params = userParams();
            params.put(AppConfig.PARAMS.friendIdKey, oppId);
            // This report sends roomName under the session-id key, while the status call below
            // sends sessionId.
            params.put(AppConfig.PARAMS.sessionIdKey, roomName);
            // Both reports use plain enqueue rather than RetryHelper, and their outcome is only
            // logged.
            apiInterface.CALL_COMPLETED_CALL(jsonBody(params)).enqueue(new LoggingCallback());
        }
        Map<String, String> params = userParams();
        params.put(AppConfig.PARAMS.sessionIdKey, sessionId);
        // E.g. a middle date sends "in progress" and the last one sends "expired", each with the
        // cached preference time zone.
        params.put(AppConfig.PARAMS.statusKey, lastDate ? "expired" : "in progress");
        params.put(AppConfig.PARAMS.userSettingsTimezoneKey, preferenceHelper.getString("user_pref_timezone", ""));
        apiInterface.SET_STATUS_CALL(jsonBody(params)).enqueue(new LoggingCallback());
        if (lastDate) {
            // After the last date the matches screen opens. Otherwise, finishing returns to the
            // screen that started this one.
            openActivity(MatchesActivity.class);
        }
        finish();
    }

    /**
     * Works whether or not a room was joined. The local tracks are always released, so this must
     * run only once, which the ended flag and onDestroy's check arrange.
     */
    private void leaveRoom() {
        if (room != null) {
            room.disconnect();
            room = null;
        }
        localVideoTrack.release();
        localAudioTrack.release();
    }

    @Override
    protected void onDestroy() {
        // If endDate already ran, the timer and tracks are gone. So this cleanup only covers other
        // exits, such as a back press or the system closing the screen.
        if (!ended) {
            callTimer.cancel();
            leaveRoom();
        }
        super.onDestroy();
    }

    /**
     * Being static, it holds no reference to the activity, which has already called finish when
     * these reports are sent. It only logs the reply's success value or the failure message.
     */
    private static class LoggingCallback implements retrofit2.Callback<Common1> {
        @Override
        public void onResponse(Call<Common1> call, Response<Common1> response) {
            Utils.log("VideoActivity", "reported: " + response.body().getSuccess());
        }

        @Override
        public void onFailure(Call<Common1> call, Throwable t) {
            Utils.log("VideoActivity", "report failed: " + t.getMessage());
        }
    }
}
