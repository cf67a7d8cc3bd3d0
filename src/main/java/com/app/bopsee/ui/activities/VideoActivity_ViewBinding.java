/*
 * Binds the video screen's views, including two Twilio VideoView panes, into fields of a
 * VideoActivity, and sends taps on the abuse button to its no-argument onViewClicked; unbind
 * reverses this. Only that button gets a listener, so it is the only view this object keeps in a
 * field of its own.
 */
package com.app.bopsee.ui.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CBtnR;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;
import com.twilio.video.VideoView;

public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already released.
   */
  private VideoActivity activity;

  private View btnAbuseView;

  /**
   * Every lookup is required, so a layout that lacks any of these ids, or holds a view of another
   * class under one, makes construction throw.
   */
  public VideoActivity_ViewBinding(VideoActivity target, View view) {
    this.activity = target;

    target.thumbnailVideoView = Utils.findRequiredViewAsType(view, R.id.thumbnail_video_view, "field 'thumbnailVideoView'", VideoView.class);
    target.primaryVideoView = Utils.findRequiredViewAsType(view, R.id.primary_video_view, "field 'primaryVideoView'", VideoView.class);
    target.status = Utils.findRequiredViewAsType(view, R.id.status, "field 'status'", LinearLayout.class);
    target.videoContainer = Utils.findRequiredViewAsType(view, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
    target.muteActionFab = Utils.findRequiredViewAsType(view, R.id.mute_action_fab, "field 'muteActionFab'", FloatingActionButton.class);
    target.rvGetLikes = Utils.findRequiredViewAsType(view, R.id.rv_get_likes, "field 'rvGetLikes'", RecyclerView.class);
    target.tvTimer = Utils.findRequiredViewAsType(view, R.id.tv_timer, "field 'tvTimer'", CTvB.class);
    View view1 = Utils.findRequiredView(view, R.id.btn_abuse, "field 'btnAbuse' and method 'onViewClicked'");
    target.btnAbuse = Utils.castView(view1, R.id.btn_abuse, "field 'btnAbuse'", CBtnR.class);
    btnAbuseView = view1;
    // Debounced, so rapid repeat taps on the button reach the handler once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvJoinerName = Utils.findRequiredViewAsType(view, R.id.tv_joiner_name, "field 'tvJoinerName'", CTvB.class);
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPaused = Utils.findRequiredViewAsType(view, R.id.tv_paused, "field 'tvPaused'", CTvR.class);
  }

  @Override
  public void unbind() {
    // Nulling the field before clearing the views makes any second call fail the check and throw.
    VideoActivity activity = this.activity;
    if(activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.thumbnailVideoView = null;
    activity.primaryVideoView = null;
    activity.status = null;
    activity.videoContainer = null;
    activity.muteActionFab = null;
    activity.rvGetLikes = null;
    activity.tvTimer = null;
    activity.btnAbuse = null;
    activity.tvJoinerName = null;
    activity.toolbar = null;
    activity.tvPaused = null;
    // Detaching the listener drops the reference to the activity that the button held through it.
    btnAbuseView.setOnClickListener(null);
    btnAbuseView = null;

  }
}
