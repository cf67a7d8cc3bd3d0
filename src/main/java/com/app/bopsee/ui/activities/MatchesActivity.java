/*
 * Lists the current user's matches and reloads them from the server every five seconds while the
 * screen is in the foreground. onCreate binds the views. onPostCreate prepares the Firebase
 * database root, reads the stored "user_id" and sets up the RecyclerView. onResume starts the
 * repeating load, and onStop cancels it. Each load replaces the list, then reads one value per
 * match under "all_chat_notify" and shows it as that row's label.
 */
package com.app.bopsee.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.bopsee.R;
import com.app.bopsee.adapter.MatchesAdapter;
import com.app.bopsee.network.response.Matches;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import harsh.dalwadi.retrofitretryhelper.CustomCallback;
import harsh.dalwadi.retrofitretryhelper.RetryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MatchesActivity extends BaseActivity {

    private static final String TAG = "MatchesActivity";

    @BindView(R.id.tv_back)
    CTvB tvBack;
    @BindView(R.id.rv_matches)
    RecyclerView rvMatches;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private MatchesAdapter adapter;
    /**
     * The list is replaced by each successful load. The adapter starts with this empty list and is
     * updated through setMatches.
     */
    private List<Matches.UsersEntity> matches = new ArrayList<>();
    private FirebaseDatabase database;
    private DatabaseReference chatRef;
    /**
     * userId is read in onPostCreate, sent by loadMatches and parsed as an int when chat ids are
     * built.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after onCreate and before onResume, so the adapter and userId exist
        // before the first loadMatches call.
        database = FirebaseDatabase.getInstance();
        chatRef = database.getReference();
        userId = preferenceHelper.getString("user_id", "");

        rvMatches.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMatches.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvMatches.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_recyclerview));
        rvMatches.addItemDecoration(dividerItemDecoration);
        adapter = new MatchesAdapter(activity, matches);
        rvMatches.setAdapter(adapter);
        // A row click passes that user's id, name and photo URL to ChatActivity as extras.
        adapter.setClickListener((item, position) -> {
            startActivity(new Intent(activity, ChatActivity.class)
                    .putExtra("user_id", item.getUserId())
                    .putExtra("user_name", item.getUserName())
                    .putExtra("user_pic", item.getPhotoUrl())
            );
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A resume with no stop before it leaves the last refresh queued: it is taken off first.
        if (mHandler != null) {
            mHandler.removeCallbacks(refreshRunnable);
        }
        // The first load runs at once. The runnable then does every later load 5000 ms apart.
        loadMatches();
        // Reload the matches every five seconds while the screen is visible
        refreshRunnable = () -> {
            loadMatches();
            // The runnable re-posts itself only while mHandler is non-null; onStop nulls it, which
            // ends the chain.
            if (mHandler != null) {
                mHandler.postDelayed(refreshRunnable, 5000);
            }
        };
        // A fresh Handler is created on every resume, after any run still queued on the old one
        // has been removed.
        mHandler = new Handler();
        mHandler.postDelayed(refreshRunnable, 5000);

    }


    /**
     * Posts the stored user id as a JSON body to the matches endpoint through RetryHelper.
     */
    private void loadMatches() {

        Map<String, Object> map = new ArrayMap<>();
        map.put(AppConfig.PARAMS.user_id, userId);


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(map)).toString());
        RetryHelper.enqueueRetry(apiInterface.GET_MATCHES_CALL(body), new CustomCallback<Matches>() {
            @Override
            public void onResponse(Call<Matches> call, Response<Matches> response) {
                // Only success value 1 updates the screen. Any other value is ignored and the
                // previous list stays shown.
                if (response.body().getSuccess() == 1) {
                    matches = response.body().getUsers();
                    adapter.setMatches(matches);

                    for (Matches.UsersEntity user : matches) {
                        // Chat ids are built with the lower user id first
                        String chatId = "";
                        // Ids are compared as numbers. For user "42" and match "7", 42 < 7 is
                        // false, giving "chat_7-42", whereas a text comparison would put "42"
                        // first.
                        if (Integer.parseInt(userId) < Integer.parseInt(user.getUserId())) {
                            chatId = "chat_" + userId + "-" + user.getUserId();
                        } else {
                            chatId = "chat_" + user.getUserId() + "-" + userId;
                        }

                        // The node all_chat_notify/user_<userId>/<chatId> is read once, not
                        // watched, so labels change only on a later five-second load.
                        chatRef.child("all_chat_notify").child("user_" + userId).child(chatId).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Utils.log(TAG, "onDataChange() called with: dataSnapshot = [" + dataSnapshot + "]");
                                // A missing node leaves that row's label unchanged. Otherwise the
                                // value's string form becomes the label and the current list is
                                // pushed to the adapter again.
                                if (dataSnapshot.getValue() != null) {
                                    user.setLabel(dataSnapshot.getValue().toString());
                                    adapter.setMatches(matches);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }


                }

            }

            @Override
            public void onFailure(Call<Matches> call, Throwable t) {
                // The no-network message can repeat every five seconds while the device stays
                // offline, because the refresh keeps running.
                toast.showNoNetwork();
                Utils.log(TAG, "onFailure: " + t.getMessage());
            }

            @Override
            public void onFailResponse(int attemptNo, Call<Matches> call, Response<Matches> response) {

                // An unsuccessful HTTP response shows a generic error and keeps the previous list.
                toast.showError(getString(R.string.msg_unexpected_error));
            }
        });

    }

    private Handler mHandler;
    private Runnable refreshRunnable;

    @Override
    protected void onStop() {

        // Removing the queued run and clearing both fields stops the refresh until the next
        // onResume starts a new chain.
        if (mHandler != null) {
            mHandler.removeCallbacks(refreshRunnable);
            mHandler = null;
            refreshRunnable = null;
        }
        super.onStop();
    }
}
