/*
 * Binds DashboardActivity's toolbar, add button and session list from the given root view, and
 * fails if any of them is missing. It routes clicks on the add button to onViewClicked through a
 * debouncing listener. unbind clears these fields and the click listener.
 */
package com.app.bopsee.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  private View viewImgAdd;

  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    viewImgAdd = view;
    // The debouncing listener drops repeated taps that arrive together, so one tap runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvGetSessions = Utils.findRequiredViewAsType(source, R.id.rv_get_sessions, "field 'rvGetSessions'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // A second unbind throws, because target is nulled during the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgAdd = null;
    target.rvGetSessions = null;

    viewImgAdd.setOnClickListener(null);
    viewImgAdd = null;
  }
}
