/*
 * Connects ChooseSessionActivity's view fields to views found in a source view and sends submit
 * clicks to the activity's onViewClicked. The constructor looks up each view by id and assigns it,
 * and unbind later sets those fields back to null and removes the click listener.
 */
package com.app.bopsee.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class ChooseSessionActivity_ViewBinding implements Unbinder
{
  private ChooseSessionActivity target;

  private View submitView;

  /**
   * Each required lookup throws if the id is absent or the view has the wrong type, so a layout
   * without one of these views fails at bind time.
   */
  public ChooseSessionActivity_ViewBinding(final ChooseSessionActivity target, View source)
  {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.rvGetAvail = Utils.findRequiredViewAsType(source, R.id.rv_get_avail, "field 'rvGetAvail'", RecyclerView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", CTvB.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", CTvB.class);
    submitView = view;
    // Butter Knife's DebouncingOnClickListener drops a repeat click that arrives before the next
    // frame, so a double tap cannot open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind()
  {
    ChooseSessionActivity target = this.target;
    // Unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.calendarView = null;
    target.rvGetAvail = null;
    target.tvBack = null;
    target.tvSubmit = null;

    // submitView is kept only so its click listener can be removed here.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
