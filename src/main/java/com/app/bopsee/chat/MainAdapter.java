/*
 * Renders a chat thread in a RecyclerView, choosing one of two bubble layouts per message by
 * comparing the message's user_id, ignoring case, with the user_id stored in the BopseeConfigs
 * preferences. getItemViewType makes that choice, inflateViewHolder picks the layout and
 * bindMessage fills the bubble with either an image loaded by Glide or the message text, followed
 * by a grey relative time and clock time. The message list is held by reference, so callers append
 * to it and then call scrollToLatest, which announces the last position as inserted.
 */
package com.app.bopsee.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvL;
import com.app.bopsee.utils.PreferenceHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vanniktech.emoji.EmojiTextView;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter {

    private ArrayList<Message> messages;
    private Activity activity;

    private String currentUserName;
    private ArrayList<String> stringList;
    private int textColor;
    private PreferenceHelper preferenceHelper;

    public MainAdapter(Activity activity, ArrayList<Message> messages, String currentUserName, ArrayList<String> stringList) {
        this.messages = messages;
        this.activity = activity;
        this.currentUserName = currentUserName;
        this.stringList = stringList;
        preferenceHelper = new PreferenceHelper(this.activity, "BopseeConfigs");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    // View type 0 is a message sent by the current user, 1 a message from the other side
    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MyViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_mine_message, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_other_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MyViewHolder) holder, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        EmojiTextView messageText;
        CTvL timeText;
        ImageView messageImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.messageText = itemView.findViewById(R.id.tv_message);
            this.messageImage = itemView.findViewById(R.id.iv_image);
            this.timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    public void bindMessage(final MyViewHolder holder, int position) {
        Message message = this.messages.get(position);
        String messageTime = SCUtils.formatTime(message.getTimestamp());
        String timeBucket = SCUtils.getRelativeTime(message.getTimestamp());
        // textColor is reset on every bind because holders are reused. Own messages get white text
        // and others black: for example, a stored id of 42 and a message id of 42 give white.
        textColor = R.color.black;
        if (message.getUser_id().equalsIgnoreCase(preferenceHelper.getString("user_id", ""))) {
            textColor = R.color.white;
        }
        // For image messages the message string itself is the image URL. Glide crops it to a 200
        // by 200 pixel square and caches that resized result on disk.
        if (message.isImage()) {
            holder.messageImage.setVisibility(View.VISIBLE);
            holder.messageText.setVisibility(View.GONE);
            if (!activity.isFinishing()) {
                Glide.with(activity)
                        .load(message.getMessage())
                        .placeholder(R.drawable.sample_user)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .override(200, 200)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(holder.messageImage);
            } else {
                activity.recreate();
            }
        } else {
            holder.messageImage.setVisibility(View.GONE);
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setTextColor(activity.getResources().getColor(textColor));
            holder.messageText.setText(message.getMessage());
        }
        // Both parts share one grey colour and are joined by a space, giving for example "5
        // minutes ago 09:05pm", which Html.fromHtml then parses.
        String timeText = "<font color=\"#6e6e6e\">" + timeBucket + "</font> <font color=\"#6e6e6e\">" + messageTime + "</font>";
        holder.timeText.setText(Html.fromHtml(timeText));
        holder.messageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView asks for no view types or binds from it.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Message msg = messages.get(position);
        // The stored id is read on every call, so a changed user_id preference affects rows bound
        // afterwards.
        return msg.getUser_id().equalsIgnoreCase(preferenceHelper.getString("user_id", "")) ? 0 : 1;
    }

    public void scrollToLatest() {
        // This marks the final position as newly inserted. It assumes the message was already
        // appended to the shared list, and it does not move the scroll position itself.
        notifyItemInserted(getItemCount() - 1);
    }

    public Message getMessageAt(int position) {
        return messages.get(position);
    }
}
