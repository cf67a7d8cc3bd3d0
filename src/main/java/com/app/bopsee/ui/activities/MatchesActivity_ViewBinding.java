/*
 * Looks up three required views by id in the given source view and assigns them to
 * MatchesActivity's fields. If a view is missing or of the wrong type, it fails with the quoted
 * field name. unbind nulls the fields so the activity drops its view references.
 */
package com.app.bopsee.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvB;

/**
 * Fills MatchesActivity's view fields from the layout; unbind() clears them.
 */
public class MatchesActivity_ViewBinding implements Unbinder {
  private MatchesActivity target;

  public MatchesActivity_ViewBinding(MatchesActivity target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", CTvB.class);
    target.rvMatches = Utils.findRequiredViewAsType(source, R.id.rv_matches, "field 'rvMatches'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MatchesActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.rvMatches = null;
    target.toolbar = null;
  }
}
