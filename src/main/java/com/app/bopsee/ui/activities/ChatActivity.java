package com.app.bopsee.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bopsee.R;
import com.app.bopsee.chat.MainAdapter;
import com.app.bopsee.chat.Message;
import com.app.bopsee.network.ApiClient;
import com.app.bopsee.network.ApiInterface;
import com.app.bopsee.network.response.Common;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.app.bopsee.utils.AppConfig;
import com.app.bopsee.utils.CustomToast;
import com.app.bopsee.utils.PreferenceHelper;
import com.app.bopsee.utils.Progress;
import com.app.bopsee.utils.Utils;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for a one-to-one chat. Messages live under all_chat_users/<chatId>, and unread counters
 * are kept under all_chat_badge_count and all_chat_notify. The other user's id, name and picture
 * come from intent extras.
 */
public class ChatActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progressBar_c)
    ProgressBar progressBarC;
    @BindView(R.id.ll_bottom_c)
    LinearLayout llBottomC;
    @BindView(R.id.chat_recycler_view)
    RecyclerView chatRecyclerView;
    @BindView(R.id.btn_gallary)
    ImageButton btnGallary;
    @BindView(R.id.et_msg_c)
    EmojiEditText etMsgC;
    @BindView(R.id.tv_send)
    CTvB btnSendMsgC;
    @BindView(R.id.tv_title)
    CTvB tvTitle;
    @BindView(R.id.tv_back)
    CTvB tvBack;
    @BindView(R.id.btn_emoji)
    ImageButton btnEmoji;
    @BindView(R.id.root_view)
    RelativeLayout rootView;


    private PreferenceHelper preferences;
    private FirebaseDatabase database;
    private Bundle intentExtras;
    private Progress progress;
    private FirebaseStorage storage;
    private StorageReference storageRef;
    private File imageFile;
    private String otherUserPic;
    private ChildEventListener chatListener;
    private String userFullName;
    private EmojiPopup emojiPopup;


    /**
     * messages and messageKeys are parallel lists and both are handed to the adapter. Index i in
     * one must always match index i in the other, so every add or remove has to touch both.
     */
    ArrayList<Message> messages = new ArrayList<>();
    ArrayList<String> messageKeys = new ArrayList<>();
    private DatabaseReference chatRef;
    private ChatActivity context;
    private MainAdapter adapter;
    private CustomToast toast;
    private Call<Common> notifyCall;
    private ApiInterface apiService;
    private long lastActiveTime;
    /**
     * Replaced in onCreate by the stored "user_id" before any path is built from it.
     */
    private String myUserId = "testClient";
    private String chatId = "";
    /**
     * Starts at 1 and is only ever incremented, on each send and each cropped image. A value above
     * 1 tells onChildAdded that this screen has sent something since it opened.
     */
    private int messageCount = 1;
    private String otherUserId = "";
    private String otherUserName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvBack.setOnClickListener((view -> finish()));
        // Keeps the soft keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        intentExtras = getIntent().getExtras();
        context = this;
        preferences = new PreferenceHelper(context, "BopseeConfigs");
        database = FirebaseDatabase.getInstance();
        chatRef = database.getReference();
        progress = new Progress(context);
        toast = new CustomToast(context);
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");
        myUserId = preferences.getString("user_id", "");
        userFullName = preferences.getString("user_full_name", "");
        if (intentExtras != null) {
            otherUserId = intentExtras.getString("user_id");
            otherUserName = intentExtras.getString("user_name");
            otherUserPic = intentExtras.getString("user_pic");
        }
        btnEmoji.setColorFilter(ContextCompat.getColor(this, R.color.bg_chat), PorterDuff.Mode.SRC_IN);
        // the lower user id comes first so both users share the same chat id
        if (Integer.parseInt(myUserId) < Integer.parseInt(otherUserId)) {
            chatId = "chat_" + myUserId + "-" + otherUserId;
        } else {
            chatId = "chat_" + otherUserId + "-" + myUserId;
        }
        tvTitle.setText(otherUserName);
        progressBarC.setVisibility(View.VISIBLE);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MainAdapter(context, messages, TextUtils.isEmpty(otherUserName) ? otherUserId : otherUserName, messageKeys);
        chatRecyclerView.setAdapter(adapter);
        chatRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER); // Disable top/bottom shadows
        apiService = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        // Only hides the spinner when the chat has no messages. Otherwise the first onChildAdded
        // hides it.
        chatRef.child("all_chat_users").child(chatId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Utils.log("ChatActivity", "onDataChange() called with: dataSnapshot = [" + dataSnapshot + "]");
                if (dataSnapshot.getChildrenCount() == 0) {
                    progressBarC.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The Enter key or the IME send action goes through performClick, so it takes the same
        // debounced path as tapping send. Returning false leaves the event to the default handling
        // as well.
        etMsgC.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_SEND)) {
                btnSendMsgC.performClick();
            }
            return false;
        });
        btnEmoji.setOnClickListener(v -> {
            emojiPopup.toggle();
        });
        // On every keyboard open or close, scroll to the newest message, but only when the
        // position from the layout manager is a valid adapter index.
        KeyboardVisibilityEvent.setEventListener(context, isOpen -> {
            Log.e("ChatActivity", "onScrollChanged: ");
            int lastCompletelyVisibleItemPos = ((LinearLayoutManager) chatRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastCompletelyVisibleItemPos >= 0 && lastCompletelyVisibleItemPos < adapter.getItemCount()) {
                if (adapter.getMessageAt(lastCompletelyVisibleItemPos) != null) {
                    if (messages != null) {
                        chatRecyclerView.smoothScrollToPosition(messages.size() - 1);
                    }
                }
            }
        });
        // Must run after ButterKnife.bind, because the popup needs rootView and etMsgC. The emoji
        // button's listener reads emojiPopup, which is only set here.
        setupEmojiPopup();
    }
    static {
        EmojiManager.install(new IosEmojiProvider());
    }
    /**
     * Swaps the emoji button icon: a keyboard icon while the popup is shown, the emoji icon once
     * it is dismissed.
     */
    private void setupEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiBackspaceClickListener(view -> {
                    Log.d("ChatActivity", "Clicked on Backspace");
                })
                .setOnEmojiClickListener((view, emoji) -> {
                    Log.d("ChatActivity", "Clicked on emoji");
                })
                .setOnEmojiPopupShownListener(() -> {
                    btnEmoji.setImageResource(R.drawable.ic_keyboard);
                })
                .setOnSoftKeyboardOpenListener(height -> {
                    Log.d("ChatActivity", "Opened soft keyboard");
                })
                .setOnEmojiPopupDismissListener(() -> {
                    btnEmoji.setImageResource(R.drawable.emoji_ios_category_people);
                })
                .setOnSoftKeyboardCloseListener(() -> {
                    Log.d("ChatActivity", "Closed soft keyboard");
                })
                .build(etMsgC);
    }

    /**
     * Writes one message and bumps the other user's two unread counters. It also asks the backend
     * to send a push notification. Callers pass already-trimmed text.
     */
    private void sendMessage(String message, boolean isAttachment) {

        // Empty input shakes the send button and writes nothing, so messageCount and the counters
        // stay as they are.
        if (message.isEmpty()) {
            btnSendMsgC.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            return;
        }
        messageCount++;
        etMsgC.setText("");
        // Timestamp is in seconds, not milliseconds.
        Message chatMessage = new Message(userFullName, message, System.currentTimeMillis() / 1000, isAttachment, myUserId);
        // The push() key is generated on the client and used only as a unique child name under
        // all_chat_users/<chatId>.
        String uid = chatRef.child(chatId).push().getKey();
        chatRef.child("all_chat_users").child(chatId).child(uid).updateChildren(chatMessage.toMap());
        // Attachments carry a download URL, so the notification shows the word "Attachment"
        // instead.
        String notifyString = isAttachment ? "Attachment" : message;

        // Reads then rewrites the other user's total badge count. A stored "4" becomes 5, and a
        // missing node becomes 1. The stored value must be integer text or parseInt throws.
        chatRef.child("all_chat_badge_count").child("user_" + otherUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // this value represent the total notification count of chat messages
                int total = dataSnapshot.getValue() != null ? Integer.parseInt(dataSnapshot.getValue().toString()) + 1
                        : 1;
                Map<String, Object> map = new HashMap<>();
                map.put("user_" + otherUserId, total);
                // chat_badge_count node will be incremented
                chatRef.child("all_chat_badge_count").updateChildren(map);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Same read-and-increment, but for the unread count of this one chat under the other
        // user's node.
        chatRef.child("all_chat_notify").child("user_" + otherUserId).child(chatId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // this value represent the count of unread chat messages of the current opened chat
                int total = dataSnapshot.getValue() != null ? Integer.parseInt(dataSnapshot.getValue().toString()) + 1
                        : 1;
                Map<String, Object> map = new HashMap<>();
                map.put(chatId, total);
                chatRef.child("all_chat_notify").child("user_" + otherUserId).updateChildren(map);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The three params are serialized as a JSON object. The backend response is ignored and a
        // failure is only logged.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put(AppConfig.PARAMS.user_id, otherUserId);
        map.put(AppConfig.PARAMS.user_name, preferences.getString("user_full_name", ""));
        map.put(AppConfig.PARAMS.bodyKey, notifyString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (new JSONObject(map)).toString());
        notifyCall = apiService.NOTIFICATION_CALL(body);
        notifyCall.enqueue(new retrofit2.Callback<Common>() {
            @Override
            public void onResponse(Call<Common> call, Response<Common> response) {

            }

            @Override
            public void onFailure(Call<Common> call, Throwable t) {
                Utils.log("ChatActivity", "onFailure() called with: t = [" + t.getMessage() + "]");

            }
        });
    }


    /**
     * Clears the onChat flag, so it is true only between onResume and onStop. It also detaches the
     * chat listener built in onResume; the query is built the same way so the listener actually
     * detaches.
     */
    @Override
    protected void onStop() {
        Utils.log("ChatActivity", "onStop: ");
        preferences.beginEdit();
        preferences.saveBoolean("onChat", false);
        preferences.commitEdits();
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }
        if (chatListener != null) {
            chatRef.child("all_chat_users").child(chatId).limitToLast(200).removeEventListener(chatListener);
        }
        super.onStop();

    }

    /**
     * The first back press closes an open emoji popup instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Attaches a fresh child listener each time the screen resumes. onStop detaches it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        preferences.beginEdit();
        preferences.saveBoolean("onChat", true);
        preferences.commitEdits();
        // Pushes the start 3 ms ahead. If resumed at t=1000, a child arriving at t=1004 gives 1
        // ms, which is not above 2, so counters are not reset. A child at t=1010 gives 7 ms and
        // resets them.
        lastActiveTime = System.currentTimeMillis() + 3;
        // The listener replays every stored message, so the lists start again from empty.
        messages.clear();
        messageKeys.clear();
        adapter.notifyDataSetChanged();
        chatListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Utils.log("ChatActivity", "onChildAdded() called with: dataSnapshot = [" + dataSnapshot + "], s = [" + s + "]");
                progressBarC.setVisibility(View.GONE);
                Message message = dataSnapshot.getValue(Message.class);
                messages.add(message);
                messageKeys.add(dataSnapshot.getKey());
                // After this screen has sent something, the adapter's own scroll is used. Before
                // that, the whole list is refreshed.
                if (messageCount > 1) {
                    adapter.scrollToLatest();
                    if (adapter.getItemCount() > 2) {
                        chatRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    chatRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
                // Resets my badge total and this chat's unread count to 0. This only happens when
                // more than 2 ms passed since the previous child, so children delivered in one
                // quick burst reset nothing.
                if ((System.currentTimeMillis() - lastActiveTime) > 2) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_" + myUserId, 0);
                    chatRef.child("all_chat_badge_count").updateChildren(map);
                    map.clear();
                    map.put(chatId, 0);
                    chatRef.child("all_chat_notify").child("user_" + myUserId).updateChildren(map);
                }
                lastActiveTime = System.currentTimeMillis();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Utils.log("ChatActivity", "onChildChanged() called with: dataSnapshot = [" + dataSnapshot + "], s = [" + s + "]");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(final DataSnapshot dataSnapshot) {
                Utils.log("ChatActivity", "onChildRemoved() called with: dataSnapshot = [" + dataSnapshot.getKey() + "]");
                // Posting defers the removal until after the current callback. The key lookup
                // gives the index that is removed from both parallel lists and from the adapter.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < messageKeys.size(); i++) {
                            if (messageKeys.get(i).equals(dataSnapshot.getKey())) {
                                Log.e("ChatActivity", "run: " + messageKeys.get(i) + " " + messageCount);
                                messages.remove(i);
                                messageKeys.remove(dataSnapshot.getKey());
                                adapter.notifyItemRemoved(i);
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Utils.log("ChatActivity", "onCancelled() called with: databaseError = [" + databaseError.getMessage() + "]");
            }
        };
        chatRef.child("all_chat_users").child(chatId).limitToLast(200).addChildEventListener(chatListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called through the debounced listeners set up in ChatActivity_ViewBinding.
     */
    @OnClick({R.id.btn_gallary, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gallary:
                showImagePickerDialog();
                break;
            case R.id.tv_send:
                sendMessage(etMsgC.getText().toString().trim(), false);
                break;
        }
    }

    public void showImagePickerDialog() {
        // Inflate the bottom sheet contents
        View messageView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        CTvR takePicture = messageView.findViewById(R.id.take_picture);
        CTvR openGallary = messageView.findViewById(R.id.open_gallary);
        final Dialog dialog = new Dialog(context, R.style.MaterialDialogSheet);
        dialog.setContentView(messageView);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        takePicture.setOnClickListener(v -> {
            EasyImage.openCamera(context, 7459);
            dialog.dismiss();
        });
        openGallary.setOnClickListener(v -> {
            EasyImage.openGallery(context, 7458);
            dialog.dismiss();

        });
    }


    /**
     * Every result goes to EasyImage first, for the camera and gallery request codes. The crop
     * result is then checked separately below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, context, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                //Some error handling
                Utils.log("ChatActivity", "onImagePickerError() called with: e = [" + e + "], source = [" + source + "], type = [" + type + "]");
            }

            @Override
            public void onImagePicked(File file, EasyImage.ImageSource imageSource, int i) {
                //Image file
                long lengthInKb = file.length() / 1024; //size in kilobytes
                // Integer division at each step. 3,500,000 bytes gives 3417 kb and then 3 MB.
                long lengthInMb = lengthInKb / 1024; //size in megabytes
                Toast.makeText(context, lengthInKb + " kb " + lengthInMb + " MB", Toast.LENGTH_LONG).show();
                CropImage.activity(Uri.fromFile(file))
                        .setAspectRatio(1, 1)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(context);

            }
        });

        // A successful crop counts as a sent message and starts the upload. An error shows the
        // crop error's message.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                imageFile = new File(result.getUri().getPath());
                messageCount++;
                uploadImage(imageFile);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(context, getString(R.string.err_crop_fail) + result.getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    private void uploadImage(File imageFile) {
        if (messageCount > 0) {
            progress.setCancelable(false);
            progress.setMessage(getString(R.string.dl_msg_sending_image));
            progress.showDialog();
            StorageMetadata metadata = new StorageMetadata.Builder()
                    .setContentType("image/jpg")
                    .build();

            // The user id and seconds are joined with no separator. User 12 at second 1700 gives
            // "ChatImages/121700.jpeg".
            StorageReference upload_file_name = storageRef.child("ChatImages/" + myUserId + System.currentTimeMillis() / 1000 + ".jpeg");
            Uri file = Uri.fromFile(imageFile);
            UploadTask uploadTask = upload_file_name.putFile(file, metadata);
            uploadTask.addOnProgressListener(taskSnapshot -> {
                // Percent of bytes sent. 512 of 2048 bytes gives 25.0, shown as "25.00" because
                // Locale.US forces a dot decimal.
                double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                // The local double named progress hides the dialog field, so the field has to be
                // reached through ChatActivity.this.
                ChatActivity.this.progress.setMessage(String.format(getString(R.string.s_upload), String.format(Locale.US, "%.2f", progress)));
            }).addOnPausedListener(taskSnapshot -> {
                Utils.log("ChatActivity", "Upload is paused");
                // A paused upload closes the dialog even though the task is not finished.
                progress.dismissDialog();
            }).addOnFailureListener(exception -> {
                Utils.log("ChatActivity", exception.getMessage());
                progress.dismissDialog();
                toast.showError("Image Upload Error: " + exception.getMessage());
            }).addOnSuccessListener(taskSnapshot -> {
                // The download URL is sent as an attachment message, and the dialog closes only
                // after sendMessage has queued the writes.
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                final String uploadedImageUrl = downloadUrl.toString();
                Utils.log("ChatActivity", uploadedImageUrl);
                sendMessage(uploadedImageUrl, true);
                progress.dismissDialog();
            });
        } else {
            toast.showWarning(getString(R.string.res_select_image));
        }
    }
}
