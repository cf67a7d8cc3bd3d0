package com.app.bopsee.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;
import com.vanniktech.emoji.EmojiEditText;

/**
 * Binding for ChatActivity's views, found by ButterKnife.bind(this). It keeps the two clickable
 * views so unbind can remove their listeners.
 */
public class ChatActivity_ViewBinding implements Unbinder{
    private ChatActivity activity;
    private View btnGalleryView;
    private View btnSendView;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here instead of leaving
     * a null field.
     */
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.activity=target;
        // Required view from view finder and casting it
    target.toolbar= Utils.findRequiredViewAsType(source,R.id.toolbar,"field 'toolbar'", Toolbar.class);
        target.progressBarC= Utils.findRequiredViewAsType(source, R.id.progressBar_c, "field 'progressBarC'", ProgressBar.class);
        target.chatRecyclerView= Utils.findRequiredViewAsType(source, R.id.chat_recycler_view, "field 'chatRecyclerView'", RecyclerView.class);
        target.llBottomC= Utils.findRequiredViewAsType(source, R.id.ll_bottom_c, "field 'llBottomC'", LinearLayout.class);
    View btnGallery; btnGallery = Utils.findRequiredView(source, R.id.btn_gallary, "field 'btnGallary' and method 'onClick'");target.btnGallary= Utils.castView(btnGallery, R.id.btn_gallary, "field 'btnGallary'", ImageButton.class);
        this.btnGalleryView= btnGallery;
        // Debounced, so rapid repeat taps on gallery or send are dropped and do not open two
        // pickers or send twice.
        btnGallery.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View actionTarget){
                target.onClick(actionTarget);
            }
        });
        target.etMsgC= Utils.findRequiredViewAsType(source, R.id.et_msg_c, "field 'etMsgC'", EmojiEditText.class);
        target.tvBack= Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", CTvB.class);
        target.tvTitle= Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CTvB.class);
    View btnSend; btnSend = Utils.findRequiredView(source, R.id.tv_send, "field 'btnSendMsgC' and method 'onClick'");target.btnSendMsgC= Utils.castView(btnSend, R.id.tv_send, "field 'btnSendMsgC'", CTvB.class);
        this.btnSendView= btnSend;
        btnSend.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View actionTarget){
                target.onClick(actionTarget);
            }
        });
        target.btnEmoji= Utils.findRequiredViewAsType(source, R.id.btn_emoji, "field 'btnEmoji'", ImageButton.class);
        target.rootView= Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    }
      /**
       * Nulls every bound field and removes both click listeners.
       */
      @Override
    public void unbind(){
        ChatActivity target=this.activity;
    // A second unbind throws, because activity is set to null on the first call.
    if(target==null)throw new IllegalStateException("Bindings already cleared.");
    this.activity=null;
    target.toolbar=null;
        target.progressBarC=null;
        target.chatRecyclerView=null;
        target.llBottomC=null;
        target.btnGallary=null;
        target.etMsgC=null;
        target.tvBack=null;
        target.tvTitle=null;
        target.btnSendMsgC=null;
        target.btnEmoji=null;
        target.rootView=null;
        this.btnGalleryView.setOnClickListener(null);
        this.btnGalleryView=null;
            this.btnSendView.setOnClickListener(null);
        this.btnSendView=null;
    }
}
