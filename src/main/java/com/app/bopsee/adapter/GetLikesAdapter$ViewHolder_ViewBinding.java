/*
 * Binds the like row's single text view to GetLikesAdapter.ViewHolder.tvLike by resource ID and
 * clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.app.bopsee.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bopsee.R;
import com.app.bopsee.ui.customViews.CTvR;

public class GetLikesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GetLikesAdapter.ViewHolder target;

  public GetLikesAdapter$ViewHolder_ViewBinding(GetLikesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at once if R.id.tv_like is absent from the row or is not a CTvR.
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", CTvR.class);
  }

  @Override
  public void unbind() {
    GetLikesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLike = null;
  }
}
