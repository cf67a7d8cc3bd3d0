/*
 * Fills FeedbackActivity's view fields from the layout and routes send-button clicks to
 * onViewClicked. Only the send button gets a listener from this class. unbind clears every field
 * and removes that one listener, and it throws if called a second time.
 */
package com.app.bopsee.ui.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CEtR;
import com.app.bopsee.ui.customViews.CTvB;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View fabSendView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the view is missing or has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.et_subject, "field 'etSubject'", CEtR.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", CEtR.class);
    view = Utils.findRequiredView(source, R.id.fab_send_f, "field 'fabSendF' and method 'onViewClicked'");
    target.fabSendF = Utils.castView(view, R.id.fab_send_f, "field 'fabSendF'", FloatingActionButton.class);
    fabSendView = view;
    // Debounced, so a quick double tap builds only one mail intent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    // tvBack is bound without a listener because FeedbackActivity sets its own in onCreate.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", CTvB.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSubject = null;
    target.etComment = null;
    target.fabSendF = null;
    target.tvBack = null;

    // Only the send button got a listener from this class, so only that one is cleared; tvBack
    // keeps the listener the activity set.
    fabSendView.setOnClickListener(null);
    fabSendView = null;
  }
}
