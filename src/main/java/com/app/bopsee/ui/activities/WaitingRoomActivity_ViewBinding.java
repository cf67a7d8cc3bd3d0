/*
 * Connects WaitingRoomActivity's view fields to the views of its inflated layout and disconnects
 * them again. The constructor looks each field up by id in source and casts it to the field's
 * type, and unbind sets every field back to null.
 */
package com.app.bopsee.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;
import com.app.bopsee.ui.customViews.CTvR;

import de.hdodenhof.circleimageview.CircleImageView;

public class WaitingRoomActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null once unbind has run, which is how a second unbind is detected.
   */
  private WaitingRoomActivity target;

  public WaitingRoomActivity_ViewBinding(WaitingRoomActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or has another type,
    // so the layout must contain all ten views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", CircleImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", CircleImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", CircleImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", CircleImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", CircleImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'img6'", CircleImageView.class);
    target.tvTimerW = Utils.findRequiredViewAsType(source, R.id.tv_timer_w, "field 'tvTimerW'", CTvB.class);
    target.tvDates = Utils.findRequiredViewAsType(source, R.id.tv_dates, "field 'tvDates'", CTvR.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", CTvB.class);
  }

  @Override
  public void unbind() {
    WaitingRoomActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.tvTimerW = null;
    target.tvDates = null;
    target.tvBack = null;
  }
}
